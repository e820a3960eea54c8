package unnamed;

import android.content.Context;

/**
 * The account SDK's small settings: the last login and the names that logged in.
 */
public class PrefUtils {

    private static final String NAME = "lr_account_prefs";

    public static String getString(String key, String defValue) {
        return LoginHelper.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(String key, String value) {
        LoginHelper.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
