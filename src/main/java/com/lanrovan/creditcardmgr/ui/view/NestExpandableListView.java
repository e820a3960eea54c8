/*
 * Measures an expandable list against an AT_MOST height spec, so its height covers every visible
 * group and child row at once.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that measures itself to the full height of its content.
 */
public class NestExpandableListView extends ExpandableListView {
    public NestExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in the size bits of a MeasureSpec, whose top two bits hold
        // the mode; with AT_MOST, ListView sums all row heights up to that limit.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }

}
