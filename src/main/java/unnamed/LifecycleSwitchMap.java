/*
 * Maps bg1 ordinals to switch case numbers 1 to 3; each entry is guarded so that a missing
 * constant leaves its slot at 0 instead of failing class loading.
 */
package unnamed;

public abstract class LifecycleSwitchMap {
    public static final int[] $SwitchMap$unnamed$bg1;

    static {
        int[] ordinals = new int[bg1.values().length];
        try {
            ordinals[bg1.ON_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[bg1.ON_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[bg1.ON_DESTROY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$bg1 = ordinals;
    }
}
