package unnamed;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/* Collection helpers of the passenger channel: the known-peer set and the log text. */
public final class CollectionUtils {
    private CollectionUtils() {}

    /** The distinct items in their first order. */
    public static Set toSet(Collection items) {
        return new LinkedHashSet(items);
    }

    /**
     * The items' texts joined by separator, between prefix and postfix; a null prefix, postfix or
     * transform is left out (defaultsMask only tells which optional arguments were left out).
     */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix,
                                      Object transform, int defaultsMask) {
        StringBuilder sb = new StringBuilder();
        if (prefix != null) sb.append(prefix);
        boolean first = true;
        for (Object item : items) {
            if (!first) sb.append(separator);
            sb.append(item);
            first = false;
        }
        if (postfix != null) sb.append(postfix);
        return sb.toString();
    }
}
