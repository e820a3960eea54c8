package com.android.wacai.webview;

import java.lang.ref.WeakReference;

/** The web view the user sees now: the last one created or resumed. */
public class CurrentWebView {

    private static final CurrentWebView INSTANCE = new CurrentWebView();

    private WeakReference<IWacWebView> mWebView = new WeakReference<>(null);

    public static CurrentWebView getInstance() {
        return INSTANCE;
    }

    public void setCurrentWebView(IWacWebView webView) {
        mWebView = new WeakReference<>(webView);
    }

    public IWacWebView getCurrentWebView() {
        return mWebView.get();
    }
}
