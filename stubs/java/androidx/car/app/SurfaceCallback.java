// Stand-in for the car app library's SurfaceCallback: what the host tells the app about its surface.
package androidx.car.app;

import android.graphics.Rect;

public interface SurfaceCallback {
    default void onSurfaceAvailable(SurfaceContainer surfaceContainer) {}

    default void onVisibleAreaChanged(Rect visibleArea) {}
}
