package com.android.wacai.webview;

/** The host moments a pending task can wait for. */
public enum WebViewHostLifeCycle {
    RESUME, DESTROY
}
