// Stand-in for the Weibo SDK (com.weibo.sdk.android, not served): sign-in is not rebuilt and never completes.
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;

import com.weibo.sdk.android.Weibo;

public class SsoHandler {

    public SsoHandler(Activity activity, Weibo weibo) {
    }

    public void authorize(Object listener) {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
