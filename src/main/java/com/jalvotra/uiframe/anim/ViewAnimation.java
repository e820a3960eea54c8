package com.jalvotra.uiframe.anim;

import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Opens a page from a row of the page below (from): the new page rises from the row's offset (px from the
 * top of the page it leaves) to the top.
 */
public class ViewAnimation extends TranslateAnimation {

    public ViewAnimation(Context context, View from, int offset) {
        super(0, 0, offset, 0);
        setDuration(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
        setInterpolator(new DecelerateInterpolator());
    }
}
