/*
 * A RelativeLayout that gives a copy of each touch event it receives to every registered
 * TopViewGroup before dispatching the event normally. Views are appended, not replaced, so
 * registering the same view twice makes it receive each event twice.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ShareEventViewGroup extends RelativeLayout {
    private List<TopViewGroup> touchViews = new ArrayList<>();

    public ShareEventViewGroup(Context context) {
        this(context, null);
    }

    public ShareEventViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareEventViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Appends to the list rather than replacing its contents, and re-creates the list if it is
     * null.
     */
    public void setTopCoverView(TopViewGroup topViewGroup) {
        if (touchViews == null) {
            touchViews = new ArrayList<>();
        }
        touchViews.add(topViewGroup);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The copies go out before super runs, so each TopViewGroup holds the current event even
        // if a child consumes it.
        if (touchViews != null && touchViews.size() > 0) {
            for (TopViewGroup tempTopViewGroup : touchViews) {
                tempTopViewGroup.setFixedMotionEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
