/*
 * Checks that a radix lies within Character's limits of 2 to 36. It returns the radix unchanged or
 * throws.
 */
package unnamed;

/* Sayı tabanı denetimi (2-36). */
public final class Radix {
    private Radix() {}

    public static int check(int radix) {
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range 2..36");
        }
        return radix;
    }
}
