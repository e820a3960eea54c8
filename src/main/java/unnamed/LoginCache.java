package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * What the online-bank login keeps on the device: per bank the last account name, login type
 * and, when the user asked for it, the password; per entry the time until which it may not be
 * refreshed again.
 */
public class LoginCache {

    private static FileCache cache() {
        return FileCache.getCache(AppContext.getAppContext());
    }

    /**
     * Entry id to the time (millis) until which it is held back from refreshing.
     */
    public static JSONObject getInstance() {
        String json = cache().getString(CacheKeys.refreshKey());
        if (json != null) {
            try {
                return new JSONObject(json);
            } catch (JSONException ignored) {
            }
        }
        return new JSONObject();
    }

    public static boolean isCached(String entryId) {
        return getInstance().optLong(entryId, 0) > System.currentTimeMillis();
    }

    public static boolean isAvoidRefresh(long entryId) {
        return isCached(String.valueOf(entryId));
    }

    public static boolean isRefreshLimited(long entryId) {
        return isCached(String.valueOf(entryId));
    }

    /**
     * Holds a freshly imported entry back from refreshing until the end of the day; its bills are
     * up to date until then, and its import status stays "done" meanwhile.
     */
    public static void hold(long entryId) {
        java.util.Calendar endOfDay = java.util.Calendar.getInstance();
        endOfDay.set(java.util.Calendar.HOUR_OF_DAY, 23);
        endOfDay.set(java.util.Calendar.MINUTE, 59);
        endOfDay.set(java.util.Calendar.SECOND, 59);
        JSONObject held = getInstance();
        try {
            held.put(String.valueOf(entryId), endOfDay.getTimeInMillis());
        } catch (JSONException ignored) {
        }
        cache().putString(CacheKeys.refreshKey(), held.toString());
    }

    public static void remove(long entryId) {
        JSONObject held = getInstance();
        held.remove(String.valueOf(entryId));
        cache().putString(CacheKeys.refreshKey(), held.toString());
    }

    public static void saveCardRequired(long bankId, boolean rememberPassword) {
        cache().putBoolean(CacheKeys.passwordKey(bankId), rememberPassword);
    }

    public static void saveInputValue(long bankId, String password) {
        cache().putString(CacheKeys.needPasswordKey(bankId), password);
    }

    public static boolean hasCachedPassword(long bankId) {
        return cache().getBoolean(CacheKeys.passwordKey(bankId), false)
                && !StringUtils3.isEmpty(cache().getString(CacheKeys.needPasswordKey(bankId)));
    }

    public static String getCachedPassword(long bankId) {
        return cache().getString(CacheKeys.needPasswordKey(bankId));
    }

    public static void saveName(long bankId, String name) {
        cache().putString(CacheKeys.entryNameKey(bankId), name);
    }

    public static String getCachedName(long bankId) {
        return cache().getString(CacheKeys.entryNameKey(bankId));
    }

    public static void saveLoginType(long bankId, int type) {
        cache().putInt(CacheKeys.accessTypeKey(bankId), type);
    }

    public static int getCachedLoginType(long bankId) {
        return cache().getInt(CacheKeys.accessTypeKey(bankId));
    }
}
