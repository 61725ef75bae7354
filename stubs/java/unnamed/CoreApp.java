// Stand-in for Firebase's FirebaseApp: a named app with its options, and the table of apps.
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class CoreApp {
    /** Guards instances. */
    public static final Object lock = new Object();
    /** The apps by name. */
    public static final Map<String, CoreApp> instances = new LinkedHashMap<>();

    public final String name;
    public final CoreFirebaseOptions options;

    public CoreApp(String name, CoreFirebaseOptions options) {
        this.name = name;
        this.options = options;
    }
}
