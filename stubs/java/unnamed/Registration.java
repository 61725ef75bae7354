// Stand-in for Play services' ListenerHolder: a listener kept under a key on a looper.
package unnamed;

import android.os.Looper;

public final class Registration {
    public final Looper looper;
    public final Object listener;
    public final String key;

    Registration(Looper looper, Object listener, String key) {
        this.looper = looper;
        this.listener = listener;
        this.key = key;
    }
}
