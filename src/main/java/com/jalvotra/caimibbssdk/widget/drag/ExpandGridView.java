package com.jalvotra.caimibbssdk.widget.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/** A grid that is as tall as all its rows (it sits in a scrolling page) and tells where its next item goes. */
public class ExpandGridView extends GridView {
    public ExpandGridView(Context context) {
        super(context);
    }

    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    /** Window position of the cell after the last item (the last item's cell when that one is still hidden). */
    public void getNextItemLocation(int[] location) {
        int last = getChildCount() - 1;
        View lastView = getChildAt(last);
        if (lastView == null) {
            getLocationInWindow(location);
            return;
        }
        lastView.getLocationInWindow(location);
        if (lastView.getVisibility() == View.VISIBLE) {
            int columns = getNumColumns();
            if (columns > 0 && (getFirstVisiblePosition() + last + 1) % columns == 0) {
                location[0] -= (columns - 1) * (lastView.getWidth() + getHorizontalSpacing());
                location[1] += lastView.getHeight() + getVerticalSpacing();
            } else {
                location[0] += lastView.getWidth() + getHorizontalSpacing();
            }
        }
    }
}
