// Stand-in for androidx.collection's ArrayMap (android.util.ArrayMap is final): a map cache.
package unnamed;

import java.util.HashMap;

public class CacheMap extends HashMap<Object, Object> {
    public CacheMap(int capacity) {
        super(capacity);
    }
}
