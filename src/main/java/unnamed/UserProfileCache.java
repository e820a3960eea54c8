package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-user settings kept under numeric keys (10: lock-password error count, 11: its time;
 * setLockType stores the lock kind).
 */
public class UserProfileCache {
    private final SharedPreferences prefs;

    public UserProfileCache(Context context) {
        prefs = context.getSharedPreferences("user_profile", Context.MODE_PRIVATE);
    }

    public int getInt(int key, int defValue) {
        return prefs.getInt(String.valueOf(key), defValue);
    }

    public void putInt(int key, int value) {
        prefs.edit().putInt(String.valueOf(key), value).apply();
    }

    public void remove(int key) {
        prefs.edit().remove(String.valueOf(key)).apply();
    }

    public void setLockType(int type) {
        prefs.edit().putInt("lock_type", type).apply();
    }
}
