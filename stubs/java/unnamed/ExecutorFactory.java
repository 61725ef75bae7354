// Stand-in for Firebase Cloud Messaging's executor factory.
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorFactory {
    private ExecutorFactory() {}

    /** One thread that ends after 30 idle seconds. */
    public static ExecutorService newExecutor() {
        return new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    }
}
