package com.android.wacai.webview;

import android.content.Context;

/** Makes the web views and hands out their cookie store. */
public interface IWebViewProvider {
    IWacWebView createWebView(Context context);

    ICookieManager getCookieManager();
}
