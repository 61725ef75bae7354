/*
 * Read-only list over a backing array whose first size slots are the contents. The constructor
 * keeps the caller's array without copying it, so that array must not change afterwards, and EMPTY
 * is one shared zero-length instance.
 */
package unnamed;

import com.google.common.base.Preconditions;

import java.util.Objects;

public final class ImmutableArrayList extends ItemSnapshot {

    public static final ImmutableArrayList EMPTY = new ImmutableArrayList(0, new Object[0]);

    public final transient Object[] elements;

    public final transient int size;

    public ImmutableArrayList(int size, Object[] elements) {
        this.elements = elements;
        this.size = size;
    }

    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    @Override
    public final Object get(int index) {
        Preconditions.checkElementIndex(index, this.size);
        // A null slot inside the range throws NullPointerException instead of being returned.
        Objects.requireNonNull(this.elements[index]);
        return this.elements[index];
    }

    @Override
    public final int internalArrayEnd() {
        return this.size;
    }

    @Override
    public final boolean isPartialView() {
        return false;
    }

    @Override
    public final int copyIntoArray(Object[] array) {
        // Copies the first size elements to the start of the target, which must have room for
        // them, and returns how many were written.
        System.arraycopy(this.elements, 0, array, 0, this.size);
        return this.size;
    }

    @Override
    public final int size() {
        return this.size;
    }
}
