// Stand-in for Nearby Connections' internal connection-lifecycle listener type (its name keys a registration).
package unnamed;

import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback;

public abstract class RelayPayload extends ConnectionLifecycleCallback {
}
