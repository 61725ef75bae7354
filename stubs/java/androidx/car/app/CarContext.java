// Stand-in for the car app library's CarContext: the app's context on the car, holding its managers.
package androidx.car.app;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.car.app.navigation.NavigationManager;

import unnamed.CarManager;

public class CarContext extends ContextWrapper {
    private final AppManager appManager;
    private final NavigationManager navigationManager;

    public CarContext(Context base, HostDispatcher dispatcher) {
        super(base);
        appManager = new AppManager(dispatcher);
        navigationManager = new NavigationManager(this, dispatcher);
    }

    /** The car service of the given class: the app manager or the navigation manager. */
    public <T extends CarManager> T getCarService(Class<T> serviceClass) {
        if (serviceClass == AppManager.class) return serviceClass.cast(appManager);
        if (serviceClass == NavigationManager.class) return serviceClass.cast(navigationManager);
        throw new IllegalArgumentException("The class does not correspond to a car service");
    }
}
