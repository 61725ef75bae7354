package unnamed;

/* Joins array items into one string, as MainActivity's device digest needs. */
public final class ArrayJoiner {
    private ArrayJoiner() {}

    /**
     * Each byte goes through transform and the pieces are joined with separator. defaultsMask
     * marks the arguments left at their defaults (30: no prefix, postfix or limit), so nothing is
     * added around the result.
     */
    public static String joinToString(byte[] array, CharSequence separator, HashFormatter transform, int defaultsMask) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) sb.append(separator);
            sb.append(transform.invoke(array[i]));
        }
        return sb.toString();
    }
}
