// Stand-in for the car app library's Session: one connection of a car host, making the first screen.
package androidx.car.app;

import android.content.Intent;

import unnamed.CarScreen;

public abstract class Session {
    /** Set by the host before onCreateScreen. */
    public CarContext carContext;

    public final CarContext getCarContext() {
        return carContext;
    }

    public abstract CarScreen onCreateScreen(Intent intent);
}
