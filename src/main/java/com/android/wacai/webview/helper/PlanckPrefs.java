/*
 * Reads and writes two settings in the private shared-preferences file named planck: the web view
 * type string and a boolean detect flag.
 */
package com.android.wacai.webview.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class PlanckPrefs {
    public static final String SYSTEM_WEB_VIEW = "webview";
    public static final String CROSSWALK_WEB_VIEW = "crosswalk";
    private static final String KEY_WEB_VIEW_TYPE = "webViewType";
    private static final String KEY_WEB_VIEW_DETECT = "detectWebView";

    public static SharedPreferences getPrefs(Context context){
        return context.getSharedPreferences("planck", Context.MODE_PRIVATE);
    }

    public static boolean hasWebViewDetect(Context context){
        return getPrefs(context).getBoolean(KEY_WEB_VIEW_DETECT, false);
    }

    public static String getWebViewType(Context context){
        // With no stored value this returns SYSTEM_WEB_VIEW; hasWebViewDetect likewise defaults to
        // false.
        return getPrefs(context).getString(KEY_WEB_VIEW_TYPE, SYSTEM_WEB_VIEW);
    }

    public static void setWebViewDetect(Context context, boolean detect){
        // apply() updates memory at once and writes to disk in the background, so callers get no
        // success result.
        getPrefs(context).edit().putBoolean(KEY_WEB_VIEW_DETECT, detect).apply();
    }

    public static void setWebViewType(Context context, String type){
        getPrefs(context).edit().putString(KEY_WEB_VIEW_TYPE, type).apply();
    }

}
