// Stand-in for the car app library's HostCall: one call made on the car host.
package androidx.car.app;

public interface HostCall {
    Object dispatch(Object host);
}
