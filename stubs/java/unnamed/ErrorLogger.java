// Stand-in for the libraries' argument checks (Kotlin require, the car library's checks).
package unnamed;

import android.util.Log;

public final class ErrorLogger {
    private ErrorLogger() {}

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    /** Logs a failed check; the caller returns. */
    public static void log(String message) {
        Log.w("ErrorLogger", message);
    }
}
