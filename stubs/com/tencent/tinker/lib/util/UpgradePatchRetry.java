// Stand-in for the Tinker hot-patch library (not served): patches are never applied.
package com.tencent.tinker.lib.util;

import android.content.Context;

public class UpgradePatchRetry {

    private static final UpgradePatchRetry INSTANCE = new UpgradePatchRetry();

    public static UpgradePatchRetry getInstance(Context context) {
        return INSTANCE;
    }

    public void setRetryEnable(boolean enable) {
    }
}
