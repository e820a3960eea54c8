/*
 * Contract for a logout step: given an Activity, it emits a Boolean result through an rx
 * Observable.
 */
package com.android.wacai.webview.callback;

import android.app.Activity;

import rx.Observable;

public interface IWebViewLogoutCallback {

    Observable<Boolean> doLogout(Activity activity);

}
