package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar from Lollipop on: the colored style tints the bar dark under light icons; the plain
 * style leaves it white, with dark icons where the system allows them (Marshmallow and newer).
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class StatusBarLollipopHelper {

    static void applyStatusBarStyle(Activity activity, boolean coloredStatusBar) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        boolean darkIcons = !coloredStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        window.setStatusBarColor(coloredStatusBar ? Color.DKGRAY : darkIcons ? Color.WHITE : Color.BLACK);
        window.getDecorView().setSystemUiVisibility(darkIcons ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
    }
}
