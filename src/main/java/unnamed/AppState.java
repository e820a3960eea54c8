package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * State of the credit guard home page kept in the module's preferences, and the user's cache names.
 */
public final class AppState {
    private AppState() {
    }

    private static SharedPreferences prefs() {
        return CreditGuardSdk.getContext().getSharedPreferences("cg_state", Context.MODE_PRIVATE);
    }

    public static boolean isGuideEnabled() {
        return prefs().getBoolean("guide_enabled", false);
    }

    public static boolean isOverlayShown() {
        return prefs().getBoolean("overlay_shown", false);
    }

    public static void markOverlayShown() {
        prefs().edit().putBoolean("overlay_shown", true).apply();
    }

    public static String cacheFile(String name) {
        return name + "_" + CreditGuardSdk.getUserId();
    }
}
