// Stand-in for androidx.core's ContextCompat.getMainExecutor.
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ContextExecutors {
    private ContextExecutors() {}

    public static Executor mainExecutor(Context context) {
        // Needs API 28 or later, where ContextCompat falls back to a main-thread Handler below it.
        return context.getMainExecutor();
    }
}
