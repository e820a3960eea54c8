/*
 * Wraps one key and value in a new mutable HashMap, unlike Collections.singletonMap, which is
 * immutable.
 */
package unnamed;

import java.util.HashMap;

public class MapUtils {
    public static HashMap<String, String> singletonMap(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
