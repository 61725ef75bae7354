// Stand-in for the Firebase Flutter plugins' registry.
package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class FlutterFirebasePluginRegistry {
    /** The registered plugins by channel name. */
    public static final Map<String, FlutterFirebasePlugin> registeredPlugins = new WeakHashMap<>();

    private FlutterFirebasePluginRegistry() {}

    /** Completes when every registered plugin has; fails with the first failure. */
    public static Task didReinitializeFirebaseCore() {
        TaskCompletionSource all = new TaskCompletionSource();
        List<Task> tasks = new ArrayList<>();
        synchronized (registeredPlugins) {
            // Asks all plugins at once on the caller's thread; the Firebase plugin asks them in
            // turn on its pool, awaiting each.
            for (FlutterFirebasePlugin plugin : registeredPlugins.values()) {
                tasks.add(plugin.didReinitializeFirebaseCore());
            }
        }
        AtomicInteger left = new AtomicInteger(tasks.size());
        if (tasks.isEmpty()) {
            all.setResult(null);
        }
        for (Task task : tasks) {
            task.continueWith(FlutterFirebasePlugin.cachedThreadPool, done -> {
                if (done.getException() != null) {
                    all.trySetException(done.getException());
                } else if (left.decrementAndGet() == 0) {
                    all.trySetResult(null);
                }
                return null;
            });
        }
        return all.getTask();
    }
}
