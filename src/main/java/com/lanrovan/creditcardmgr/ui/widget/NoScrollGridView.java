/*
 * A GridView that is measured at the full height of its content, so it sizes to all its rows
 * instead of scrolling on its own, for example inside a ScrollView.
 */
package com.lanrovan.creditcardmgr.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public NoScrollGridView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Integer.MAX_VALUE >> 2 is 536870911, a large bound that still fits in a MeasureSpec's
        // size bits; with AT_MOST the grid may take as much height as its rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
