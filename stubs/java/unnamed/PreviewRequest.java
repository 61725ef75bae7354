// Stand-in for ExoPlayer's media period queue update: the queued periods.
package unnamed;

import java.util.Collection;

public class PreviewRequest {
    private final ItemSnapshot items;

    public PreviewRequest(Collection items) {
        this.items = ItemSnapshot.copyOf(items);
    }

    public ItemSnapshot getItems() {
        return items;
    }
}
