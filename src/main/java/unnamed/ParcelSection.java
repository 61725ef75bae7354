/*
 * Reads and writes keyed sections inside an android.os.Parcel; each section is a size int, a key
 * int, then its payload. writeKey opens a section and patches the previous one's size. seekToKey
 * walks those headers between start and end. indented makes a nested view over the same parcel
 * with deeper indentation and the same three caches.
 */
package unnamed;

import android.os.Parcel;
import android.util.SparseIntArray;

public final class ParcelSection extends ParcelBase {
    public final String indent;
    public final Parcel parcel;
    public final int start;
    public final int end;
    public int position;
    public final SparseIntArray positions = new SparseIntArray();
    /**
     * -1 means writeKey has not opened a section yet, so the first call has nothing to patch.
     */
    public int currentKey = -1;
    /**
     * Key of the header seekToKey read last; -1 before any read. The text "-1" sorts below every
     * non-negative key's text, so the first scan always starts.
     */
    public int readKey = -1;

    public ParcelSection(Parcel parcel, int start, int end, String indent, CacheMap readCache, CacheMap writeCache, CacheMap classCache) {
        super(readCache, writeCache, classCache);
        this.parcel = parcel;
        this.start = start;
        this.end = end;
        this.position = start;
        this.indent = indent;
    }

    public ParcelSection(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new CacheMap(0), new CacheMap(0), new CacheMap(0));
    }

    @Override
    public final ParcelSection indented() {
        Parcel parcel = this.parcel;
        int dataPosition = parcel.dataPosition();
        int limit = this.position;
        // If no header has been read yet, the child may run to this section's end instead of
        // stopping at position.
        if (limit == this.start) {
            limit = this.end;
        }
        String childIndent = StringBuilderAppender.buildString(new StringBuilder(), this.indent, "  ");
        return new ParcelSection(parcel, dataPosition, limit, childIndent, this.readCache, this.writeCache, this.classCache);
    }

    @Override
    public final boolean seekToKey(int key) {
        // Sections are written as [size, key, payload]; skip forward until the key is found or passed.
        while (true) {
            int currentPosition = this.position;
            int readKey = this.readKey;
            if (currentPosition >= this.end) {
                if (readKey == key) {
                    return true;
                }
                return false;
            }
            if (readKey == key) {
                return true;
            }
            // Keys compare as text, not as numbers. Seeking 10 after reading 9 stops here because
            // "9" sorts after "10", while seeking 9 after reading 10 keeps scanning.
            if (String.valueOf(readKey).compareTo(String.valueOf(key)) > 0) {
                return false;
            }
            int sectionPosition = this.position;
            Parcel parcel = this.parcel;
            parcel.setDataPosition(sectionPosition);
            int size = parcel.readInt();
            // The parcel now sits at this section's payload, while position already points at the
            // next header.
            this.readKey = parcel.readInt();
            this.position += size;
        }
    }

    @Override
    public final void writeKey(int key) {
        int previousKey = this.currentKey;
        SparseIntArray positions = this.positions;
        Parcel parcel = this.parcel;
        if (previousKey >= 0) {
            // Back-patch the size of the previous section.
            int sectionStart = positions.get(previousKey);
            int dataPosition = parcel.dataPosition();
            parcel.setDataPosition(sectionStart);
            // The stored size spans the 8-byte header plus the payload, so seekToKey's position +=
            // size lands exactly on the next header.
            parcel.writeInt(dataPosition - sectionStart);
            parcel.setDataPosition(dataPosition);
        }
        this.currentKey = key;
        // Records where this header starts so the next writeKey can patch its size; the 0 written
        // below is only a placeholder until then.
        positions.put(key, parcel.dataPosition());
        parcel.writeInt(0);
        parcel.writeInt(key);
    }
}
