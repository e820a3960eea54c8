/*
 * Stores strings and JSON-serialized objects in one private SharedPreferences file named by KEY,
 * opened through the host context. getObject returns null when the key holds nothing or an empty
 * string; otherwise it parses the stored text with JsonParser into the given class.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class MirageTankPrefs {
    private static final String KEY = "MIRAGE_TANK_KEY";

    protected static void save(String key, String value) {
        SharedPreferences sp = HostSdkManager.getInstance().getContext().getSharedPreferences(KEY,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // load straight after sees the new value.
        editor.apply();
    }

    protected static String load(String key, String defVal) {
        SharedPreferences sp = HostSdkManager.getInstance().getContext().getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return sp.getString(key, defVal);
    }

    public static void saveObject(String key, Object obj) {
        save(key, new JsonParser().toJson(obj));
    }

    public static <T> T getObject(String key, Class<T> clazz) {
        String json = load(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new JsonParser().fromJson(json, clazz);
    }
}
