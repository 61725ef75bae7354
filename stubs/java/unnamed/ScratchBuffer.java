// Stand-in for the transport library's scratch buffer: an array and its usable length.
package unnamed;

public final class ScratchBuffer {
    public final byte[] data;
    public final int limit;

    public ScratchBuffer(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }
}
