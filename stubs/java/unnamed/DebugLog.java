// Stand-in for ExoPlayer's Log wrapper.
package unnamed;

import android.util.Log;

public final class DebugLog {
    private DebugLog() {}

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
