package com.android.wacai.webview.callback;

import android.app.Activity;

import unnamed.bsq;

public interface IWebViewLogoutCallback {

    /**
     * Gets the Activity that asks for logout; the result comes back as a Boolean.
     */
    bsq<Boolean> doLogout(Activity activity);

}
