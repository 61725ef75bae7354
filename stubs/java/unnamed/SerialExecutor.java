// Stand-in for Firebase Crashlytics' worker queue: runs the submitted tasks one at a time, in order.
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SerialExecutor {
    private final ExecutorService thread = Executors.newSingleThreadExecutor();

    public Future<?> submit(Runnable task) {
        return thread.submit(task);
    }
}
