// Stand-in for the car app library's CarIconConstraints: which icon sources a place takes.
package unnamed;

import androidx.car.app.model.CarIcon;
import androidx.core.graphics.drawable.IconCompat;

public final class IconConstraints {
    /** null takes any source. */
    private final int[] allowedTypes;

    public IconConstraints(int[] allowedTypes) {
        this.allowedTypes = allowedTypes;
    }

    public void check(IconCompat icon) {
        if (allowedTypes == null) return;
        for (int type : allowedTypes) {
            if (type == icon.type) return;
        }
        throw new IllegalArgumentException("Unsupported icon type: " + icon.type);
    }

    public void validate(CarIcon icon) {
        if (icon != null) check(icon.getIcon());
    }
}
