// Stand-in for the car app library's HostDispatcher: runs an app-to-host call on the bound host.
package androidx.car.app;

public final class HostDispatcher {
    public final Object host;

    public HostDispatcher(Object host) {
        this.host = host;
    }

    /** hostType ("app", "navigation") and name only name the call; the call itself talks to the host. */
    public Object dispatch(String hostType, String name, HostCall call) {
        return call.dispatch(host);
    }
}
