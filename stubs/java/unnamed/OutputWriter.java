// Stand-in for a library writer holding its output stream.
package unnamed;

import java.io.OutputStream;

public class OutputWriter {
    public final OutputStream output;

    public OutputWriter(OutputStream output) {
        this.output = output;
    }
}
