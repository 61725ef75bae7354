// Stand-in for ExoPlayer's Util.binarySearchFloor, always staying in bounds.
package unnamed;

import java.util.Arrays;

public final class ArraySearch {
    private ArraySearch() {}

    /** The last element below value (the first equal one when inclusive), never below 0. */
    public static int findIndex(long[] array, long value, boolean inclusive) {
        int i = Arrays.binarySearch(array, value);
        if (i < 0) {
            i = -(i + 2);
        } else {
            while (i > 0 && array[i - 1] == value) i--;
            if (!inclusive) i--;
        }
        return Math.max(0, i);
    }
}
