// Stand-in for Firebase Crashlytics' FirebaseCrashlytics: the one instance and its core.
package unnamed;

public class CrashReporter {
    private static CrashReporter instance;

    public final ReportingCore core;

    private CrashReporter(ReportingCore core) {
        this.core = core;
    }

    public static synchronized CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter(new ReportingCore());
        }
        return instance;
    }
}
