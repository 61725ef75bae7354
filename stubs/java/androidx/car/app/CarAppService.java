// Stand-in for the car app library's CarAppService: the service a car host starts, making one Session.
package androidx.car.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class CarAppService extends Service {
    public abstract Session onCreateSession();

    /** The stand-in host (unnamed.CarHost) calls onCreateSession itself, so no binder is handed out. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
