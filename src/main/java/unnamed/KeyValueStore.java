/*
 * Thin wrapper over PreferenceCache that stores everything as strings, so booleans become "true"
 * or "false". get ignores its Context and returns a new instance. getString passes null as the
 * default.
 */
package unnamed;

import android.content.Context;

public class KeyValueStore {
    public static KeyValueStore get(Context context) {
        return new KeyValueStore();
    }

    public void saveValue(String key, String value) {
        PreferenceCache.put(key, value);
    }

    public void putString(String key, String value) {
        PreferenceCache.put(key, value);
    }

    public String getString(String key) {
        return PreferenceCache.get(key, null);
    }

    public void putBoolean(String key, boolean value) {
        PreferenceCache.put(key, String.valueOf(value));
    }
}
