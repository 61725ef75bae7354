// Stand-in for a pane with an id and, maybe, content (library unknown).
package unnamed;

public class Pane {
    private final int id;
    private final PaneContent content;

    public Pane(int id, PaneContent content) {
        this.id = id;
        this.content = content;
    }

    public PaneContent getContent() {
        return content;
    }

    public int getId() {
        return id;
    }
}
