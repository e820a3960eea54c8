package com.android.wacai.webview.widget;

import android.app.Activity;
import android.view.WindowManager;

/** Status bar on KitKat, which can only make it translucent. */
class StatusBarCompatKitKat {

    static void translucentStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
