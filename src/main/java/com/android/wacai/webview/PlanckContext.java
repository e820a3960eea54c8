package com.android.wacai.webview;

import android.content.Context;

import com.android.wacai.webview.webview.SystemWebViewProvider;

/** What the web view SDK was started with: the application context and the web view provider. */
public class PlanckContext {

    private final Context mAppContext;
    private IWebViewProvider mWebViewProvider;

    public PlanckContext(Context context) {
        mAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getAppContext() {
        return mAppContext;
    }

    /** The system web view provider unless another one was set; made on first use. */
    public synchronized IWebViewProvider getWebViewProvider() {
        if (mWebViewProvider == null) {
            mWebViewProvider = new SystemWebViewProvider();
        }
        return mWebViewProvider;
    }
}
