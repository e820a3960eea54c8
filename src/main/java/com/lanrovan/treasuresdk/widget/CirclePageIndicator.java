package com.lanrovan.treasuresdk.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lanrovan.sdk.ebanklogin.view.BAACirclePageIndicator;

/**
 * One dot a banner page; the current page's dot is filled.
 */
public class CirclePageIndicator extends BAACirclePageIndicator {

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The dot moves only when a page is selected, never while pages scroll, so it always snaps.
     */
    public void setSnap(boolean snap) {
    }
}
