/*
 * Points a web view at the bundled blank.html asset and recognises that same address later, so
 * callers can tell this placeholder page apart from real content.
 */
package com.android.wacai.webview;

import android.text.TextUtils;

public class ProxyPage {

    public static void load(IWacWebView wacWebView) {
        wacWebView.simpleLoadUrl(getUrl(), null);
    }

    public static boolean isProxyUrl(String url){
        return TextUtils.equals(getUrl(), url);
    }

    public static String getTitle(){
        return "blank.html";
    }

    private static String getUrl(){
        return "file:///android_asset/blank.html";
    }

}
