// Stand-in for the Crashlytics Flutter plugin: its failure reply.
package unnamed;

import kotlin.Result;

public final class CrashReportingHandler {
    private CrashReportingHandler() {}

    /** Answers the handler with a failed Result holding the exception. */
    public static void reportError(ResultHandler handler, Exception e) {
        handler.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(e))));
    }
}
