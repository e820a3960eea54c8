package unnamed;

import android.content.Context;

/**
 * Screen flags kept as strings in the shared preferences that KeyValueStore also uses.
 */
public class LocalStore {

    private static LocalStore instance;

    public static synchronized LocalStore getInstance(Context context) {
        if (instance == null) {
            instance = new LocalStore();
        }
        return instance;
    }

    public void put(String key, Object value) {
        PreferenceCache.put(key, String.valueOf(value));
    }

    /**
     * Null when the key is absent or was removed.
     */
    public String get(String key) {
        String value = PreferenceCache.get(key, null);
        return StringUtils3.isEmpty(value) ? null : value;
    }

    public void remove(String key) {
        PreferenceCache.remove(key);
    }
}
