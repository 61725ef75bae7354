// Stand-in for the transport library's stream callback.
package unnamed;

public interface ResultCallback {
}
