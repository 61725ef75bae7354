/*
 * Builds maps from ValuePair arrays by putting each pair in the order given.
 */
package unnamed;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/* Maps built from pairs: mapOf and ofPairs keep the order given. */
public final class MapUtil {
    private MapUtil() {}

    public static Map mapOf(ValuePair... pairs) {
        return fill(new LinkedHashMap(), pairs);
    }

    public static Map ofPairs(ValuePair... pairs) {
        return fill(new LinkedHashMap(), pairs);
    }

    /**
     * Fills the map in the same way, but a HashMap keeps no order.
     */
    public static HashMap hashMapOf(ValuePair... pairs) {
        return (HashMap) fill(new HashMap(), pairs);
    }

    /**
     * With a repeated key, the later value wins and keeps the key's first position. An empty array
     * gives an empty map.
     */
    private static Map fill(Map map, ValuePair[] pairs) {
        for (ValuePair p : pairs) map.put(p.first, p.second);
        return map;
    }
}
