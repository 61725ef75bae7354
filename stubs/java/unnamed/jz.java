// Stand-in for Guava's Preconditions: the element index check.
package unnamed;

public final class jz {
    private jz() {}

    public static int i0(int index, int size) {
        if (index < 0) throw new IndexOutOfBoundsException("index (" + index + ") must not be negative");
        if (index >= size) throw new IndexOutOfBoundsException("index (" + index + ") must be less than size (" + size + ")");
        return index;
    }
}
