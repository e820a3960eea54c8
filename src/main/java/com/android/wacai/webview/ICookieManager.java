package com.android.wacai.webview;

/** The cookie store of the web views. */
public interface ICookieManager {
    void setCookie(String url, String value);

    void flush();

    String getCookie(String url);
}
