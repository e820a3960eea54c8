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
