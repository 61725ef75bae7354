// Stand-in for the car app library's AppManager (b; c = its host dispatcher).
package androidx.car.app;

import unnamed.CarManager;

public class b implements CarManager {
    public final HostDispatcher c;

    public b(HostDispatcher c) {
        this.c = c;
    }
}
