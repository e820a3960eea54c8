package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** When the signed-in user's finance data of a kind was last fetched from the service. */
public final class CacheTimeStore {
    private CacheTimeStore() {
    }

    private static SharedPreferences store() {
        return AppManager.getContext().getSharedPreferences("fin_sdk_cache_time", Context.MODE_PRIVATE);
    }

    /** 0 when never fetched. */
    public static long getUpdateTime(String key) {
        return store().getLong(AppManager.getAccount().getUserId() + "_" + key, 0);
    }

    static void setUpdateTime(String key, long time) {
        store().edit().putLong(AppManager.getAccount().getUserId() + "_" + key, time).apply();
    }
}
