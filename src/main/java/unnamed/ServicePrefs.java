/*
 * Writes and reads the service window's private SharedPreferences file, which is created on first
 * use from ServiceWindowManager's context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class ServicePrefs {
    private static SharedPreferences prefs;

    /**
     * Synchronized so two threads can't both build the instance on the first call.
     */
    private synchronized static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = ServiceWindowManager.getContext().getSharedPreferences("servicewindow", Context.MODE_PRIVATE);
        }

        return prefs;
    }

    public static void putString2(String key, String value) {
        // commit writes to disk before returning.
        getPrefs().edit().putString(key, value).commit();
    }

    public static void putLong2(String key, long value) {
        getPrefs().edit().putLong(key, value).commit();
    }

    public static long getLong2(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }
}
