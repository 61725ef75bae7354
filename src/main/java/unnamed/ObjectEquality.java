package unnamed;

/* Null-safe equality shared by the channel handlers. */
public final class ObjectEquality {
    private ObjectEquality() {}

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equal(Object a, Object b) {
        return areEqual(a, b);
    }
}
