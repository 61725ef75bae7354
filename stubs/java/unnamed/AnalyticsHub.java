// Stand-in for ExoPlayer's DefaultAnalyticsCollector: its listeners, period queue tracker and player.
package unnamed;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AnalyticsHub {
    public final Set<Object> listeners = new CopyOnWriteArraySet<>();
    public final SharedState periodTracker = new SharedState();
    public PlayerHandle player;
}
