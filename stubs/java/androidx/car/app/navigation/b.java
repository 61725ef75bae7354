// Stand-in for the car app library's NavigationManager (b): a context, c host dispatcher, d callback, e its executor, f navigating, g auto drive on.
package androidx.car.app.navigation;

import android.content.Context;

import androidx.car.app.HostDispatcher;

import java.util.concurrent.Executor;

import unnamed.CarManager;

public class b implements CarManager {
    public final Context a;
    public final HostDispatcher c;
    public NavigationManagerCallback d;
    public Executor e;
    public boolean f;
    public boolean g;

    public b(Context a, HostDispatcher c) {
        this.a = a;
        this.c = c;
    }

    /** Tells the callback, on its executor, that auto drive is on. */
    public void a() {
        NavigationManagerCallback callback = d;
        e.execute(callback::onAutoDriveEnabled);
    }

    /** From the host: navigation was stopped there (e.g. another app started navigating). */
    public void onStopNavigation() {
        f = false;
        NavigationManagerCallback callback = d;
        if (callback != null) e.execute(callback::onStopNavigation);
    }
}
