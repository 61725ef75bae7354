// Stand-in for Firebase Crashlytics' core: the custom keys and the worker that writes them.
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ReportingCore {
    /** The custom keys sent with each report. */
    public final Map<String, String> customKeys = Collections.synchronizedMap(new HashMap<>());
    public final Worker worker = new Worker();

    /** Crashlytics' background worker. */
    public static final class Worker {
        /** A SerialExecutor. */
        public final Object queue = new SerialExecutor();
    }
}
