// Stand-in for the Firebase Flutter plugins' common interface and their shared thread pool.
package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public interface FlutterFirebasePlugin {
    ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    /** Completes once the plugin has set itself up again after core was reinitialized. */
    Task didReinitializeFirebaseCore();
}
