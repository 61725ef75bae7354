// Stand-in for the owner of a pane screen's state (library unknown).
package unnamed;

public class PaneHost {
    public final State state = new State();

    /** The screen state; model is a PaneModel. */
    public static final class State {
        public Object model;
    }
}
