// Stand-in for the car app library's Distance: a shown distance and its unit.
package androidx.car.app.model;

public final class Distance {
    /**
     * Only two units here; the library also defines kilometers, miles, feet and yards.
     */
    public static final int UNIT_METERS = 1;
    public static final int UNIT_KILOMETERS_P1 = 3;

    private final double displayDistance;
    private final int displayUnit;

    private Distance(double displayDistance, int displayUnit) {
        this.displayDistance = displayDistance;
        this.displayUnit = displayUnit;
    }

    public static Distance create(double displayDistance, int displayUnit) {
        if (displayDistance < 0) throw new IllegalArgumentException("displayDistance must be a positive value");
        return new Distance(displayDistance, displayUnit);
    }

    public double getDisplayDistance() {
        return displayDistance;
    }

    public int getDisplayUnit() {
        return displayUnit;
    }
}
