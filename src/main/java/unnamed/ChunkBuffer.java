/*
 * Collects chunk bytes in a growing array: verify opens a chunk when the type equals total, append
 * copies bytes only while a chunk is open, and discard closes it.
 */
package unnamed;

import java.util.Arrays;

/* Gelen veri parçalarını bir bayt dizisinde biriktiren tampon. */
public final class ChunkBuffer {
    public byte[] buffer;
    public boolean active;
    public boolean finished;
    public int position;

    public int total;
    public ByteSource source;

    public ChunkBuffer(int total) {
        this.total = total;
        // ilk üç bayt önek olarak ayrılır
        byte[] buffer = new byte[131];
        this.buffer = buffer;
        buffer[2] = 1;
    }

    public final void append(byte[] data, int start, int end) {
        if (this.active) {
            int length = end - start;
            byte[] target = this.buffer;
            if (target.length < this.position + length) {
                // Grows the array to twice the needed size. For example, position 100 plus 50
                // bytes exceeds 131, so the new length is 300.
                target = Arrays.copyOf(target, (this.position + length) * 2);
                this.buffer = target;
            }
            System.arraycopy(data, start, target, this.position, length);
            this.position += length;
        }
    }

    public final boolean discard(int padding) {
        if (!this.active) {
            return false;
        }
        // Trims padding bytes off the end and marks the chunk finished. Returns false when no
        // chunk was open.
        this.position -= padding;
        this.active = false;
        this.finished = true;
        return true;
    }

    public final void advance(int count) {
        // Any positive count sets active, and it stays set until discard or reset. Total also
        // grows by count, and verify compares against total.
        this.active = count > 0 | this.active;
        this.total += count;
    }

    public final void reset() {
        // Position and total are left unchanged.
        this.active = false;
        this.finished = false;
    }

    // yalnızca tür eşleşirse yeni bir parça başlatır
    public final void verify(int type) {
        // Must not be called while a chunk is open. On a match, writing restarts after the three
        // reserved bytes.
        Preconditions.checkState(!this.active);
        this.active = type == this.total;
        if (this.active) {
            this.position = 3;
            this.finished = false;
        }
    }

    public ChunkBuffer(ByteSource byteSource) {
        this(0);
        this.source = byteSource;
    }
}
