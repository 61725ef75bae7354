// Stand-in for flutter_overlay_window's OverlayService: the overlay window, its state and its size and position calls.
package flutter.overlay.window.flutter_overlay_window;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import unnamed.OverlayController;
import unnamed.ResultWrapper;

public class OverlayService extends Service {
    public OverlayController C = new OverlayController();
    /** The window manager showing the overlay; null while there is none. */
    public WindowManager f;
    /** The overlay's view. */
    public View z;
    /** The click-through flag. */
    public int D = 0x38;
    /** Whether the overlay is shown. */
    public boolean L;
    /** Whether the height was asked as -1999 (full height). */
    public boolean M;
    /** Last nonzero width and height. */
    public int N;
    public int O;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** dp to pixels. */
    public int d(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /** Adjusts a shown window's params before an update; the stand-in leaves them as they are. */
    public void b(WindowManager.LayoutParams params) {
    }

    /** Moves the window to x, y (dp; -1 and -1999 for x give -1) and replies whether it could. */
    public void g(Integer x, Integer y, ResultWrapper result) {
        if (f == null) {
            result.success(false);
            return;
        }
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) z.getLayoutParams();
        params.x = x == -1999 || x == -1 ? -1 : d(x);
        params.y = d(y);
        f.updateViewLayout(z, params);
        result.success(true);
    }
}
