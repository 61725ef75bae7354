/*
 * A value type for a headset identified only by its name: equality, hash code and string form all
 * come from that one field.
 */
package unnamed;

public final class BluetoothHeadset extends Device {
    public final String name;

    public BluetoothHeadset(String name) {
        // Calling getClass on a null name throws NullPointerException here, so name is never null
        // afterwards, which hashCode relies on.
        name.getClass();
        this.name = name;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BluetoothHeadset)) {
            return false;
        }
        BluetoothHeadset bluetoothHeadset = (BluetoothHeadset) obj;
        if (!ObjectEquality.areEqual(this.name, bluetoothHeadset.name)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public final String toString() {
        return "BluetoothHeadset(name=" + this.name + ")";
    }
}
