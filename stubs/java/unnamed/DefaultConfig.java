// Stand-in for the libraries' shared empty set.
package unnamed;

import java.util.Collections;
import java.util.Set;

public final class DefaultConfig {
    public static final Set INSTANCE = Collections.EMPTY_SET;
    public static final Set EMPTY_SET = INSTANCE;

    private DefaultConfig() {}
}
