package unnamed;

import android.content.Context;

/** Whether the finance assets guide is still to be shown, per user id. */
public final class GuidePrefs {
    private GuidePrefs() {
    }

    public static void setShowGuide(long userId, boolean show) {
        AppManager.getContext().getSharedPreferences("fin_sdk_guide", Context.MODE_PRIVATE).edit()
                .putBoolean("show_guide_" + userId, show).apply();
    }
}
