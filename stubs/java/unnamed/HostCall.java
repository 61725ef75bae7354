// Stand-in for the car app library's RemoteUtils.HostCall: one call from the host, run in the app.
package unnamed;

public interface HostCall {
    Object dispatch() throws SerializationException;
}
