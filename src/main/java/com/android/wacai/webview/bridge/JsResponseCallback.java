package com.android.wacai.webview.bridge;

/** The answer to one JS bridge call. */
public interface JsResponseCallback {
    void callback(String data);

    void error(String message);

    void error(int code, String message);
}
