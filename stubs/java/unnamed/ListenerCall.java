// Stand-in for the car app library's host-call lambdas of the AppManager: kind 1 gives the host the app's surface callback.
package unnamed;

import androidx.car.app.AppManager;
import androidx.car.app.HostCall;
import androidx.car.app.SurfaceCallback;

public final class ListenerCall implements HostCall {
    public final int kind;
    public final AppManager appManager;
    public final SurfaceCallback callback;

    public ListenerCall(int kind, AppManager appManager, SurfaceCallback callback) {
        this.kind = kind;
        this.appManager = appManager;
        this.callback = callback;
    }

    @Override
    public Object dispatch(Object host) {
        switch (kind) {
            case 1:
                ((CarHost) host).setSurfaceListener(callback);
                return null;
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
