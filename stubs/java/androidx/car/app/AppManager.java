// Stand-in for the car app library's AppManager: its host dispatcher.
package androidx.car.app;

import unnamed.CarManager;

public class AppManager implements CarManager {
    public final HostDispatcher hostDispatcher;

    public AppManager(HostDispatcher hostDispatcher) {
        this.hostDispatcher = hostDispatcher;
    }
}
