package unnamed;

import android.os.Handler;
import android.os.Looper;

/* Runs a task later on the main thread. */
public final class Dispatch {
    private Dispatch() {}

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
