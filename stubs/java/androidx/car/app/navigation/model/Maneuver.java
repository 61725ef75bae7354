// Stand-in for the car app library's Maneuver: a turn type, its roundabout exit and icon, and the type rules.
package androidx.car.app.navigation.model;

import androidx.car.app.model.CarIcon;

public final class Maneuver {
    private final int type;
    private final int roundaboutExitNumber;
    private final CarIcon icon;

    /** The exit angle only matters for types 33 and 35, which the app never builds. */
    public Maneuver(int type, int roundaboutExitNumber, int roundaboutExitAngle, CarIcon icon) {
        this.type = type;
        this.roundaboutExitNumber = roundaboutExitNumber;
        this.icon = icon;
    }

    /** Types 0 (unknown) to 50. */
    public static boolean isValidType(int type) {
        return type >= 0 && type <= 50;
    }

    /** Roundabout types 32 to 35 carry an exit number. */
    public static boolean isValidTypeWithExitNumber(int type) {
        return type >= 32 && type <= 35;
    }

    /** Roundabout types 33 and 35 carry an exit angle. */
    public static boolean isValidTypeWithExitAngle(int type) {
        return type == 33 || type == 35;
    }

    public static boolean isExitNumberRequired(int type) {
        return isValidTypeWithExitNumber(type);
    }

    public int getType() {
        return type;
    }

    public int getRoundaboutExitNumber() {
        return roundaboutExitNumber;
    }
}
