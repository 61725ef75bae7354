// Stand-in for a pane view's controller and its content cache (library unknown).
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class PaneController {
    public final Cache cache = new Cache();

    /** Content by pane id. */
    public static final class Cache {
        public final Map<Integer, PaneContent> entries = new HashMap<>();
    }
}
