// Stand-in for the car app library's CarIcon: an icon with an optional tint.
package androidx.car.app.model;

import androidx.core.graphics.drawable.IconCompat;

public final class CarIcon {
    private final IconCompat icon;

    /** The tint and type only change how the host paints the icon, which the stand-in host does not. */
    public CarIcon(IconCompat icon, Integer tint, int type) {
        this.icon = icon;
    }

    public IconCompat getIcon() {
        return icon;
    }
}
