package unnamed;

import android.content.Context;

/**
 * Lets a refresh run at most once an hour per key: the time of the last run is kept in the file cache.
 */
public class RefreshTimer {
    private static final long INTERVAL = 60 * 60 * 1000L;

    public static boolean isDue(Context context, String key) {
        FileCache cache = FileCache.get(context);
        long now = System.currentTimeMillis();
        String last = cache.getString(key);
        if (last != null && !last.isEmpty() && now - Long.parseLong(last) < INTERVAL) {
            return false;
        }
        cache.putString(key, String.valueOf(now));
        return true;
    }
}
