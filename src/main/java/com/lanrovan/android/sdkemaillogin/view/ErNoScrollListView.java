package com.lanrovan.android.sdkemaillogin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that takes the height of all its rows, for use inside a scrolling page.
 */
public class ErNoScrollListView extends ListView {

    public ErNoScrollListView(Context context) {
        super(context);
    }

    public ErNoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
