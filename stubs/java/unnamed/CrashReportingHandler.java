// Stand-in for the Crashlytics Flutter plugin: its worker pool and its failure reply.
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Result;

public final class CrashReportingHandler {
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    private CrashReportingHandler() {}

    /** Answers the handler with a failed Result holding the exception. */
    public static void reportError(ResultHandler handler, Exception e) {
        handler.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(e))));
    }
}
