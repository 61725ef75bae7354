// Stand-in for Guava's ImmutableList: the one read-only list base, with copyOf.
package unnamed;

import java.util.AbstractList;
import java.util.Collection;

public abstract class ItemSnapshot extends AbstractList<Object> {
    /** The backing array. */
    public abstract Object[] internalArray();

    /** First used slot of the array. */
    public abstract int internalArrayStart();

    /** End of the used slots. */
    public abstract int internalArrayEnd();

    /** Whether the list is a view over part of a larger array. */
    public abstract boolean isPartialView();

    /** Copies the items into the array and returns how many were written. */
    public abstract int copyIntoArray(Object[] array);

    public static ItemSnapshot copyOf(Collection c) {
        Object[] items = c.toArray();
        return items.length == 0 ? ImmutableArrayList.EMPTY : new ImmutableArrayList(items.length, items);
    }
}
