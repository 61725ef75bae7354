// Stand-in for a pane's content (library unknown).
package unnamed;

public class PaneContent {
}
