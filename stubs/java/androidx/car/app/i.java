// Stand-in for the car app library's CarContext (i; b = getCarService): the app's context on the car, holding its managers.
package androidx.car.app;

import android.content.Context;
import android.content.ContextWrapper;

import unnamed.CarManager;

public class i extends ContextWrapper {
    private final b appManager;
    private final androidx.car.app.navigation.b navigationManager;

    public i(Context base, HostDispatcher dispatcher) {
        super(base);
        appManager = new b(dispatcher);
        navigationManager = new androidx.car.app.navigation.b(this, dispatcher);
    }

    /** The car service of the given class: the app manager or the navigation manager. */
    public <T extends CarManager> T b(Class<T> serviceClass) {
        if (serviceClass == b.class) return serviceClass.cast(appManager);
        if (serviceClass == androidx.car.app.navigation.b.class) return serviceClass.cast(navigationManager);
        throw new IllegalArgumentException("The class does not correspond to a car service");
    }
}
