package com.android.wacai.webview;

/** Goes on with or cancels a page load that met an SSL error. */
public interface WacSslErrorHandler {
    void proceed();

    void cancel();
}
