// Stand-in for the transport library's stream options.
package unnamed;

public class StreamOptions {
}
