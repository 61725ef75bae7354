package unnamed;

import androidx.car.app.model.Distance;

/* Value helpers for the data classes and the car screen. */
public final class ObjectValues {
    private ObjectValues() {}

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static int hashCodeOf(Object o) {
        return o == null ? 0 : o.hashCode();
    }

    /** A number as a double; anything else gives null. */
    public static Double asDouble(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : null;
    }

    /** A string as it is; anything else gives "", never null. */
    public static String asString(Object o) {
        return o instanceof String ? (String) o : "";
    }

    /** From 1000 m on in kilometres with one decimal, below that in whole meters. */
    public static Distance toDistance(double m) {
        return m >= 1000 ? Distance.create(m / 1000, Distance.UNIT_KILOMETERS_P1) : Distance.create(Math.round(m), Distance.UNIT_METERS);
    }
}
