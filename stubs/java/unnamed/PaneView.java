// Stand-in for a view that draws panes (library unknown): dirty until the cached content is drawn.
package unnamed;

import android.content.Context;
import android.view.View;

public class PaneView extends View {
    public final PaneController controller = new PaneController();
    public boolean dirty;

    public PaneView(Context context) {
        super(context);
    }
}
