// Stand-in for the car app library's Screen: one screen of a car app, whose template the host shows.
package unnamed;

import androidx.car.app.AppManager;
import androidx.car.app.CarContext;

public abstract class CarScreen {
    public final CarContext carContext;

    protected CarScreen(CarContext carContext) {
        this.carContext = carContext;
    }

    public abstract CarTemplate getTemplate();

    /** Asks the host to fetch the template again. */
    public void invalidate() {
        AppManager appManager = carContext.getCarService(AppManager.class);
        appManager.hostDispatcher.dispatch("app", "invalidate", host -> {
            ((CarHost) host).invalidate();
            return null;
        });
    }
}
