// Stand-in for EmojiCompat's loader callback wrapper: passes the loaded font or a failure on, then ends the load's thread.
package unnamed;

import java.nio.ByteBuffer;
import java.util.concurrent.ThreadPoolExecutor;

public class LoadCallback extends ScopeUtils {
    private final ScopeUtils callback;
    private final ThreadPoolExecutor executor;

    public LoadCallback(ScopeUtils callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void loaded(ByteBuffer font) {
        try {
            callback.loaded(font);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public void fail(Throwable error) {
        try {
            callback.fail(error);
        } finally {
            executor.shutdown();
        }
    }
}
