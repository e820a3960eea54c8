package unnamed;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Status bar on KitKat, which can only make it translucent.
 */
class StatusBarKitKatHelper {

    static void applyStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
