// Stand-in for the obfuscated Weibo SDK (com.weibo.sdk.android, not served): sign-in is not rebuilt and never completes.
package com.weibo.sdk.android.a;

import android.app.Activity;
import android.content.Intent;

import com.weibo.sdk.android.b_2;

public class a_2 {

    public a_2(Activity activity, b_2 weibo) {
    }

    public void a(Object listener) {
    }

    public void a(int requestCode, int resultCode, Intent data) {
    }
}
