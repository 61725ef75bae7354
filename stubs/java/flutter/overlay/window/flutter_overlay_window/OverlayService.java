// Stand-in for flutter_overlay_window's OverlayService: the overlay window, its state and its size and position calls.
package flutter.overlay.window.flutter_overlay_window;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import unnamed.OverlayController;
import unnamed.MethodResult;

public class OverlayService extends Service {
    public OverlayController controller = new OverlayController();
    /** The window manager showing the overlay; null while there is none. */
    public WindowManager windowManager;
    /** The overlay's view. */
    public View overlayView;
    /** The click-through flag. */
    public int clickThroughFlag = 0x38;
    /** Whether the overlay is shown. */
    public boolean overlayShown;
    /** Whether the height was asked as -1999 (full height). */
    public boolean fullHeight;
    /** Last nonzero width and height. */
    public int lastWidth;
    public int lastHeight;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** dp to pixels. */
    public int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /** Adjusts a shown window's params before an update; the stand-in leaves them as they are. */
    public void adjustParams(WindowManager.LayoutParams params) {
    }

    /** Moves the window to x, y (dp; -1 and -1999 for x give -1) and replies whether it could. */
    public void moveOverlay(Integer x, Integer y, MethodResult result) {
        if (windowManager == null) {
            result.success(false);
            return;
        }
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlayView.getLayoutParams();
        params.x = x == -1999 || x == -1 ? -1 : dpToPx(x);
        params.y = dpToPx(y);
        windowManager.updateViewLayout(overlayView, params);
        result.success(true);
    }
}
