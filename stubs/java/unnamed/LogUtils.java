// Stand-in for the car library's state checks and error reporting.
package unnamed;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {}

    /** Logs a failed check; the caller returns. */
    public static void log(String message) {
        Log.w("LogUtils", message);
    }

    public static void report(RuntimeException e) {
        throw new RuntimeException(e);
    }
}
