package unnamed;

import java.util.Arrays;
import java.util.List;

/* Lists for channel replies; items may be null. */
public final class ResultFactory {
    private ResultFactory() {}

    public static List<Object> list(Object... items) {
        return Arrays.asList(items);
    }
}
