// Stand-in for a pane screen's model: its view and label (library unknown).
package unnamed;

public class PaneModel {
    public final PaneView view;
    public String label;

    public PaneModel(PaneView view) {
        this.view = view;
    }
}
