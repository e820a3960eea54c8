package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Update times and summaries of the credit guard lists, by key, in the module's preferences.
 */
public final class Stats {
    private Stats() {
    }

    private static SharedPreferences prefs() {
        return CreditGuardSdk.getContext().getSharedPreferences("cg_stats", Context.MODE_PRIVATE);
    }

    public static void recordTime(String key, long time) {
        prefs().edit().putLong("time_" + key, time).apply();
    }

    public static void record(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
