/*
 * Groups per-stream state: the transport callback and options given at construction, a 64-byte
 * scratch buffer, and read, write and failure flags.
 */
package unnamed;

public final class StreamState {
    public boolean readDone;
    public final StreamOptions options;
    public final ScratchBuffer buffer;
    public boolean writeDone;
    public boolean failed;
    public final ResultCallback transport;

    public StreamState(ResultCallback transport, StreamOptions options) {
        this.transport = transport;
        this.options = options;
        this.buffer = new ScratchBuffer(new byte[64], 64);
    }
}
