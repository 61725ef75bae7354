package unnamed;

import java.util.ArrayList;
import java.util.List;

/* Small string helpers. */
public final class Texts {
    private Texts() {}

    /** The first n characters, or the whole string when it is shorter. */
    public static String prefix(int n, String s) {
        return s.substring(0, Math.min(n, s.length()));
    }

    public static boolean isBlank(String s) {
        return s.trim().isEmpty();
    }

    /** Splits at every delimiter; defaultsMask only tells which optional arguments were left out. */
    public static List<String> split(String s, String[] delimiters, int defaultsMask) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i <= s.length(); i++) {
            for (String d : delimiters) {
                if (!d.isEmpty() && s.startsWith(d, i)) {
                    parts.add(s.substring(start, i));
                    start = i + d.length();
                    i = start - 1;
                    break;
                }
            }
        }
        parts.add(s.substring(start));
        return parts;
    }
}
