// Stand-in for the Tencent Weibo SDK (not served): sign-in is not rebuilt and never completes.
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

public class AuthHelper {

    public static void register(Context context, long appId, String appSecret, Object listener) {
    }

    public static boolean auth(Context context, String extra) {
        return false;
    }
}
