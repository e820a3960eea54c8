/*
 * Interpolates packed 32-bit ARGB colors channel by channel for Android property animations,
 * through one shared stateless instance.
 */
package com.android.wacai.webview.helper;

import android.animation.TypeEvaluator;

public class ArgbEvaluator implements TypeEvaluator {

    private static final ArgbEvaluator sInstance = new ArgbEvaluator();

    public static ArgbEvaluator getInstance() {
        return sInstance;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // The casts unbox Integer values; any other type throws ClassCastException.
        int startColor = (int) startValue;
        // Masking with 0xff after the shift removes sign extension, so an alpha above 127 stays in
        // the range 0 to 255.
        int startA = (startColor >> 24) & 0xff;
        int startR = (startColor >> 16) & 0xff;
        int startG = (startColor >> 8) & 0xff;
        int startB = startColor & 0xff;

        int endColor = (int) endValue;
        int endA = (endColor >> 24) & 0xff;
        int endR = (endColor >> 16) & 0xff;
        int endG = (endColor >> 8) & 0xff;
        int endB = endColor & 0xff;

        // Each channel is computed as start + (int)(fraction * delta) and truncated toward zero.
        // For example, red going from 0 to 255 at fraction 0.5 gives 0 + (int)127.5 = 127.
        return (startA + (int) (fraction * (endA - startA))) << 24 | (startR + (int) (fraction * (endR - startR))) << 16 |
                (startG + (int) (fraction * (endG - startG))) << 8 | (startB + (int) (fraction * (endB - startB)));
    }
}
