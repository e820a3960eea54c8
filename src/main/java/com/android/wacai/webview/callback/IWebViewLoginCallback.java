package com.android.wacai.webview.callback;

import android.app.Activity;

import unnamed.bsq;

public interface IWebViewLoginCallback {
    /**
     * Gets the Activity that asks for login; the result comes back as a Boolean.
     */
    bsq<Boolean> doLogin(Activity activity);
}
