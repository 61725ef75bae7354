package unnamed;

/* Ondalık metni sayıya çevirir; sayı değilse ya da taşarsa null. */
public final class NumberUtil {
    private NumberUtil() {}

    public static Integer parseIntOrNull(String s) {
        try {
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Long parseLongOrNull(String s) {
        try {
            return Long.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
