package unnamed;

import androidx.car.app.navigation.NavigationManagerCallback;
import androidx.core.graphics.drawable.IconCompat;

/*
 * The car screen's navigation callback: when the host stops navigation, the screen's flag follows,
 * so the next ride state starts it again. The statics are the car library's icon rules: any
 * source for maneuver icons, the usual sources for action icons.
 */
public final class IconRegistry implements NavigationManagerCallback {
    public static final IconConstraints iconConstraints = new IconConstraints(null);
    public static final IconConstraints actionIconConstraints = new IconConstraints(new int[] {IconCompat.TYPE_BITMAP});

    public final MapNavigationScreen screen;

    public IconRegistry(MapNavigationScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onStopNavigation() {
        screen.navigating = false;
    }
}
