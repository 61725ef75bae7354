// Stand-in for the car app library's ThreadUtils.checkMainThread.
package unnamed;

import android.os.Looper;

public final class ThreadChecks {
    private ThreadChecks() {}

    public static void check() {
        if (Looper.getMainLooper() != Looper.myLooper()) throw new IllegalStateException("Not running on main thread when it is required to");
    }
}
