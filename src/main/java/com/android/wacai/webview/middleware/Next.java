package com.android.wacai.webview.middleware;

/** Hands the call on to the next middleware of the chain. */
public interface Next {
    void next();
}
