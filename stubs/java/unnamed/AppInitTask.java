// Stand-in for the Firebase Core Flutter plugin's per-app step: completes with the app's name and options.
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike the real plugin, omits plugin constants and data-collection flag; plugin goes unused.
 */
public class AppInitTask implements Runnable {
    private final CoreApp app;
    private final TaskCompletionSource source;
    private final CorePlugin plugin;

    public AppInitTask(CoreApp app, TaskCompletionSource source, CorePlugin plugin) {
        this.app = app;
        this.source = source;
        this.plugin = plugin;
    }

    @Override
    public void run() {
        try {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("name", app.name);
            entry.put("options", app.options);
            source.setResult(entry);
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
