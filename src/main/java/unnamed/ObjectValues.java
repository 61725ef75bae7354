package unnamed;

/* Value helpers for the data classes and the car screen. */
public final class ObjectValues {
    private ObjectValues() {}

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static int hashCodeOf(Object o) {
        return o == null ? 0 : o.hashCode();
    }
}
