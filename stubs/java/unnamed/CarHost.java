// Stand-in for the car host (Android Auto on the head unit): starts the app's car service, shows its template, hands it a surface and presses its buttons.
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;

import androidx.car.app.CarAppService;
import androidx.car.app.CarContext;
import androidx.car.app.HostDispatcher;
import androidx.car.app.Session;
import androidx.car.app.SurfaceCallback;
import androidx.car.app.SurfaceContainer;
import androidx.car.app.navigation.NavigationManager;
import androidx.car.app.navigation.model.NavigationTemplate;

import java.util.ArrayList;
import java.util.List;

public final class CarHost {
    /** The host calls the app made, in order: "setSurfaceListener", "navigationStarted", "navigationEnded". */
    public final List<String> calls = new ArrayList<>();
    public CarContext carContext;
    public CarScreen screen;
    /** The template shown: fetched at the start and again on every invalidate. */
    public CarTemplate template;
    public SurfaceCallback surfaceCallback;

    /** Connects to the service as a car does: a session on a car context, then its first screen. */
    public CarScreen start(Context context, CarAppService service) {
        carContext = new CarContext(context, new HostDispatcher(this));
        Session session = service.onCreateSession();
        session.carContext = carContext;
        screen = session.onCreateScreen(new Intent());
        template = screen.getTemplate();
        return screen;
    }

    public void setSurfaceListener(SurfaceCallback callback) {
        calls.add("setSurfaceListener");
        surfaceCallback = callback;
    }

    public void navigationStarted() {
        calls.add("navigationStarted");
    }

    public void navigationEnded() {
        calls.add("navigationEnded");
    }

    public void invalidate() {
        template = screen.getTemplate();
    }

    /** Hands the app a width x height surface at dpi and returns the Bitmap it draws into. */
    public Bitmap showSurface(int width, int height, int dpi) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return true;
            }

            @Override
            public Canvas lockCanvas(Rect dirty) {
                return new Canvas(bitmap);
            }

            /** The Bitmap is the screen: nothing to hand on. */
            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
            }
        };
        surfaceCallback.onSurfaceAvailable(new SurfaceContainer(surface, width, height, dpi));
        return bitmap;
    }

    /** Presses the index-th button of the navigation template shown. */
    public void click(int index) {
        ((NavigationTemplate) template).getActionStrip().getActions().get(index).getOnClickDelegate().sendClick();
    }

    /** Navigation stopped on the car's side (e.g. another app started navigating). */
    public void stopNavigation() {
        carContext.getCarService(NavigationManager.class).onStopNavigation();
    }
}
