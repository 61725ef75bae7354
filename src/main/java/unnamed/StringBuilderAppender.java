/*
 * String joining helpers that append their parts in order; concat(String...) goes through builder,
 * which starts from an empty StringBuilder.
 */
package unnamed;

/* String building helpers. */
public final class StringBuilderAppender {
    private StringBuilderAppender() {}

    public static String buildString(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static String concat(String... parts) {
        return builder(parts).toString();
    }

    /**
     * The + operator writes n in decimal between the two strings: concat(3, "x", "y") gives "x3y".
     */
    public static String concat(int n, String a, String b) {
        return a + n + b;
    }

    public static StringBuilder builder(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) sb.append(p);
        return sb;
    }
}
