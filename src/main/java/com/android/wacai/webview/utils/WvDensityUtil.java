package com.android.wacai.webview.utils;

import android.content.Context;

public class WvDensityUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
