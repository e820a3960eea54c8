/*
 * Stores strings in the private "wersdk" shared preferences, optionally with an expiry.
 * putWithExpiry writes an absolute deadline under the key plus a suffix. get returns a value if it
 * has no deadline or the deadline has not passed; once it has passed, get blanks the entry and
 * returns the default. Every write uses apply.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceCache {
    public static void put(String key, String value) {
        SharedPreferences preferences = HostSdkManager.getInstance().getContext().getSharedPreferences("wersdk", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(key, value);

        // apply updates the in-memory copy at once and writes to disk in the background, so a get
        // straight afterwards sees the new value.
        editor.apply();
    }

    /**
     * ttlSecond is in seconds. For example, 3600 stores now plus 3,600,000 ms as the deadline.
     */
    public static void putWithExpiry(String key, String value, long ttlSecond) {
        SharedPreferences preferences = HostSdkManager.getInstance().getContext().getSharedPreferences("wersdk", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(key, value);
        // The expiry time in milliseconds is stored under the key with a suffix.
        editor.putLong(key+"TTTIIIMMMEEE", System.currentTimeMillis() + ttlSecond * 1000);

        editor.apply();
    }

    public static void remove(String key) {
        SharedPreferences preferences = HostSdkManager.getInstance().getContext().getSharedPreferences("wersdk", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // Rather than deleting the key, this stores an empty string with deadline 0. Since 0 means
        // no expiry, a later get returns "" and not the caller's default.
        editor.putString(key, "");
        editor.putLong(key+"TTTIIIMMMEEE", 0);
        editor.apply();
    }

    public static String get(String key, String defValue) {
        SharedPreferences preferences = HostSdkManager.getInstance().getContext().getSharedPreferences("wersdk", Context.MODE_PRIVATE);
        // A deadline of 0, or none at all, means the value never expires.
        if (preferences.getLong(key+"TTTIIIMMMEEE", 0) == 0) {
            return preferences.getString(key, defValue);

        } else {
            if (System.currentTimeMillis() < preferences.getLong(key+"TTTIIIMMMEEE", 0)) {
                return preferences.getString(key, defValue);
            } else {
                // For an expired entry, this call returns the default. Because remove leaves ""
                // with deadline 0, later gets for the key return "".
                remove(key);
                return defValue;
            }
        }
    }

    public static void clear() {
        SharedPreferences preferences = HostSdkManager.getInstance().getContext().getSharedPreferences("wersdk", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // Clears every key in the file, including the stored deadlines.
        editor.clear();
        editor.apply();
    }
}
