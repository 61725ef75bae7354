// Stand-in for the car app library's NavigationManager: its context, host dispatcher, callback and its executor, and whether navigating and auto drive are on.
package androidx.car.app.navigation;

import android.content.Context;

import androidx.car.app.HostDispatcher;

import java.util.concurrent.Executor;

import unnamed.CarManager;

public class NavigationManager implements CarManager {
    public final Context context;
    public final HostDispatcher hostDispatcher;
    public NavigationManagerCallback callback;
    public Executor callbackExecutor;
    public boolean isNavigating;
    public boolean isAutoDriveEnabled;

    public NavigationManager(Context context, HostDispatcher hostDispatcher) {
        this.context = context;
        this.hostDispatcher = hostDispatcher;
    }

    /** Tells the callback, on its executor, that auto drive is on. */
    public void onAutoDriveEnabled() {
        callbackExecutor.execute(callback::onAutoDriveEnabled);
    }

    /** From the host: navigation was stopped there (e.g. another app started navigating). */
    public void onStopNavigation() {
        isNavigating = false;
        if (callback != null) callbackExecutor.execute(callback::onStopNavigation);
    }
}
