// Stand-in for protobuf's CodedInputStream over a byte array: only its read limit.
package unnamed;

public final class ByteArrayReader {
    public final int length;
    /** Bytes the reader may use; no limit until setLimit. */
    public int limit = Integer.MAX_VALUE;

    public ByteArrayReader(byte[] buffer, int offset, int length, boolean immutable) {
        this.length = length;
    }

    /** Limits reading to n bytes and returns the previous limit; n must fit in the data. */
    public int setLimit(int n) throws DecodeException {
        if (n < 0) throw new DecodeException("negative size: " + n);
        if (n > length) throw new DecodeException("truncated: " + n + " > " + length);
        int old = limit;
        limit = n;
        return old;
    }
}
