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

    /**
     * The guide was shown, so the user chose to use the credit guard.
     */
    public static boolean isGuideEnabled() {
        return prefs().getBoolean("guide_shown", false);
    }

    public static void markGuideShown() {
        prefs().edit().putBoolean("guide_shown", true).apply();
    }

    /**
     * After the guide, the home page shows its first-run overlay again.
     */
    public static void prepare() {
        prefs().edit().putBoolean("overlay_shown", false).apply();
    }

    public static boolean isOverlayShown() {
        return prefs().getBoolean("overlay_shown", false);
    }

    public static void markOverlayShown() {
        prefs().edit().putBoolean("overlay_shown", true).apply();
    }

    /** The minimum-repayment setting the service last reported or accepted. */
    public static boolean isMinRepay() {
        return prefs().getBoolean("min_repay", false);
    }

    public static void setMinRepay(boolean minRepay) {
        prefs().edit().putBoolean("min_repay", minRepay).apply();
    }

    public static String cacheFile(String name) {
        return name + "_" + CreditGuardSdk.getUserId();
    }
}
