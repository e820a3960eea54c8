package com.jalvotra.caimibbssdk.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The tab row of the @-picker (my choices / users): the forum's tab strip over its pager. */
public class BBSTabPageIndicator extends PagerSlidingTabStrip {
    public BBSTabPageIndicator(Context context) {
        super(context);
    }

    public BBSTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
