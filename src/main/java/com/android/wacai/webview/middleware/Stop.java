package com.android.wacai.webview.middleware;

/** Ends the middleware chain: no later middleware runs. */
public interface Stop {
    void stop();
}
