// Stand-in for the headset library's device base type: a device known by its name.
package unnamed;

public abstract class Device {
    public abstract String getName();
}
