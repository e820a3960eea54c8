package com.android.wacai.webview.bridge;

/** Messages from the app to the page's JS bridge. */
public interface IJsBridge {
    void send(String data);

    void callHandler(String handlerName, String data);

    void callHandler(String handlerName, String data, JsResponseCallback callback);
}
