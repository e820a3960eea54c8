/*
 * Contract for a login step: given an Activity, it emits a Boolean result through an rx
 * Observable.
 */
package com.android.wacai.webview.callback;

import android.app.Activity;

import rx.Observable;

public interface IWebViewLoginCallback {
    Observable<Boolean> doLogin(Activity activity);
}
