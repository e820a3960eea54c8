/*
 * A LineGridView that, like NoScrollGridView, is measured at the full height of its content
 * instead of scrolling, and that returns the transparent color resource as its line color.
 */
package com.lanrovan.creditcardmgr.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.treasuresdk.widget.LineGridView;

public class NoScrollLineGridView extends LineGridView {

    public NoScrollLineGridView(Context context) {
        super(context);
    }

    public NoScrollLineGridView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public NoScrollLineGridView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The AT_MOST spec with a bound of 536870911 lets every row be measured; the width spec
        // passes through unchanged.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public int getLineColor() {
        // Returns a color resource id, not a resolved ARGB value.
        return R.color.transparent;
    }

}
