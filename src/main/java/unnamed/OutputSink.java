package unnamed;

import android.graphics.Rect;

import androidx.car.app.SurfaceCallback;
import androidx.car.app.SurfaceContainer;

/*
 * Lambda class; kind 3 is the car screen's surface callback: a new surface or visible area is
 * stored on the screen and the map is drawn again.
 */
public class OutputSink implements SurfaceCallback {
    public final MapNavigationScreen screen;
    public final int kind;

    public OutputSink(MapNavigationScreen screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public void onSurfaceAvailable(SurfaceContainer surfaceContainer) {
        switch (kind) {
            case 3:
                screen.surfaceContainer = surfaceContainer;
                screen.drawFrame();
                return;
        }
    }

    @Override
    public void onVisibleAreaChanged(Rect visibleArea) {
        switch (kind) {
            case 3:
                screen.visibleRect = visibleArea;
                screen.drawFrame();
                return;
        }
    }
}
