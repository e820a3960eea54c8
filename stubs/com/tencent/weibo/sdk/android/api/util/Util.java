// Stand-in for the Tencent Weibo SDK (not served): the values the SDK keeps in its shared preferences.
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

public class Util {

    public static String getSharePersistent(Context context, String key) {
        return context.getSharedPreferences("ANDROID_SDK", Context.MODE_PRIVATE).getString(key, "");
    }
}
