package com.android.wacai.webview.widget;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;

/**
 * Status bar color and translucency helpers:
 * - For api >= 21(Android 5.0), using StatusBarCompatLollipop.
 * - For api 19-20(Android 4.4), using StatusBarCompatKitKat.
 * - For api < 19, using nothing.
 */
public class StatusBarCompat {
    public static void setStatusBarColor(@NonNull Activity activity, @ColorInt int color, int alpha) {
        setStatusBarColor(activity, calculateStatusBarColor(color, alpha));
    }

    /**
     * Darkens the color by the alpha. Each channel is scaled by (1 - alpha/255) and rounded.
     * Example: red 200 with alpha 51 gives a = 0.8 and 200 * 0.8 + 0.5 = 160.5, so red becomes
     * 160. Alpha 0 keeps the color, and 255 gives black.
     */
    static int calculateStatusBarColor(int color, int alpha) {
        float a = 1 - alpha / 255f;
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;

        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);

        // The input color's alpha is ignored, and the result is always opaque.
        return 0xff << 24 | (red << 16) | (green << 8) | blue;
    }

    public static void setStatusBarColor(@NonNull Activity activity, @ColorInt int statusColor) {
        // Below Lollipop the color is not applied. KitKat only gets translucency.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompatLollipop.setStatusBarColor(activity, statusColor);
        }
    }

    /**
     * Makes the status bar translucent, keeping its background.
     *
     * @param activity
     */
    public static void translucentStatusBar(@NonNull Activity activity) {
        translucentStatusBar(activity, false);
    }

    /**
     * Makes the status bar translucent.
     *
     * @param activity
     * @param hideStatusBarBackground
     */
    public static void translucentStatusBar(@NonNull Activity activity, boolean hideStatusBarBackground) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompatLollipop.translucentStatusBar(activity, hideStatusBarBackground);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarCompatKitKat.translucentStatusBar(activity);
        }
    }
}
