// Stand-in for Nearby Connections' Payload (type 1 = BYTES).
package unnamed;

public final class DataPayload {
    public final long id;
    public final int type;
    private final byte[] bytes;

    /**
     * Unlike Payload, file and stream are not kept, so only bytes payloads carry data.
     */
    public DataPayload(long id, int type, byte[] bytes, Object file, Object stream) {
        this.id = id;
        this.type = type;
        this.bytes = bytes;
    }

    public byte[] asBytes() {
        return bytes;
    }
}
