// Stand-in for Nearby.getConnectionsClient and Play services' listener holders.
package unnamed;

import android.content.Context;
import android.os.Looper;

public final class Peers {
    private Peers() {}

    /** The phone's one client: every context of the same application gets the same one. */
    public static ChatPeer forContext(Context context) {
        return NearbyRadio.phoneOf(context.getApplicationContext());
    }

    public static Registration register(Looper looper, Object listener, String key) {
        return new Registration(looper, listener, key);
    }
}
