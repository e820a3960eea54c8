// Stand-in for the obfuscated Lotuseed analytics SDK (com.lotuseed.android, no source): events are logged, nothing is sent.
package com.lotuseed.android;

import android.content.Context;
import android.util.Log;

public class b {

    public static void a(Context context) {
    }

    public static void a(String event) {
        Log.d("lotuseed", event);
    }
}
