/*
 * Lets callers handle one object type without knowing it: test it with accepts, compare, hash and
 * size ItemHandle keys, read it (readFrom may throw IOException), write, copy, release, and create
 * new keys.
 */
package unnamed;

import java.io.IOException;

/* Bir nesne türü için okuma, yazma, karşılaştırma ve kopyalama işlemlerini tanımlar. */
public interface TypeAdapter {
    public abstract boolean accepts(Object object);

    public abstract boolean isSame(ItemHandle first, ItemHandle second);
    public abstract int hashOf(ItemHandle item);
    public abstract int sizeOf(ItemHandle item);
    public abstract void readFrom(Object object, ReaderSource reader, ParseContext context) throws IOException;
    public abstract void writeTo(Object object, OutputSink sink);
    public abstract void copyInto(Object target, Object source);
    public abstract void release(Object object);
    public abstract ItemHandle newKey();

}
