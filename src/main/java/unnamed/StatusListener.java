/*
 * A named listener that takes log messages with a long value and can be flushed.
 */
package unnamed;

public interface StatusListener {

    String getName();

    void flush();

    void log(long line, String message);

}
