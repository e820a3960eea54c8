package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's numbered on/off flags and its settings, kept in shared preferences.
 */
public class AppPreferences {
    private final SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences("app_flags", Context.MODE_PRIVATE);
    }

    public void setFlag(int flag, boolean on) {
        prefs.edit().putBoolean("flag_" + flag, on).apply();
    }

    public boolean getFlag(int flag) {
        return prefs.getBoolean("flag_" + flag, false);
    }

    /** The day a local notice asked to be reminded again after. */
    public void setPushAfterDay(String day) {
        prefs.edit().putString("push_after_day", day).apply();
    }
}
