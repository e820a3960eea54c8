package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The credit guard answers read or written this session, by cache file, so a page shows them
 * without reading the file again.
 */
public final class CacheManager {
    private static final Map<String, Object> MEMORY = new HashMap<>();
    private static final CacheManager INSTANCE = new CacheManager();

    private CacheManager() {
    }

    public static CacheManager get(android.content.Context context) {
        return INSTANCE;
    }

    static synchronized Object get(String name) {
        return MEMORY.get(name);
    }

    static synchronized void put(String name, Object value) {
        MEMORY.put(name, value);
    }

    public static synchronized void clearAll() {
        MEMORY.clear();
    }
}
