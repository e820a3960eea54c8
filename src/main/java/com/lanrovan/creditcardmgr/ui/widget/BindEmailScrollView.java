/*
 * A ScrollView that decides, per gesture, whether to take vertical moves away from its children,
 * using an inner ListView or ScrollView the caller may register. setChildListView and
 * setChildSView store those children. onInterceptTouchEvent compares each move with the Y recorded
 * on ACTION_DOWN, and onTouchEvent looks at the registered list's item count.
 */
package com.lanrovan.creditcardmgr.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

public class BindEmailScrollView extends ScrollView {

    private ListView childListView = null;

    private ScrollView childScrollView;

    /**
     * Y of the last ACTION_DOWN, in this view's coordinates; every move check measures its
     * distance from this point.
     */
    float touchStartY = 0;

    public BindEmailScrollView(Context context) {
        super(context);
    }

    public BindEmailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BindEmailScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // 按下时
            case MotionEvent.ACTION_DOWN:
                // The start point must be recorded here, because the later ACTION_MOVE checks
                // depend on it.
                touchStartY = ev.getY();

                ev.getX();

                break;
            case MotionEvent.ACTION_MOVE:
                // While a registered inner ScrollView is visible, every move is left to the
                // children and the outer view never intercepts.
                if (childScrollView != null && childScrollView.getVisibility() == View.VISIBLE) {
                    int[] location = new int[2];
                    childScrollView.getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];

                    ev.getRawY();
                    childScrollView.getHeight();
                    getScrollY();
                    return false;
                }
                // True once this view is scrolled to the bottom of its content.
                if (getScrollY() + getHeight() >= computeVerticalScrollRange()) {
                    // At the bottom, the gesture is taken only when a list is registered, the list
                    // shows its first item, and the finger has moved down more than 3 px: a start
                    // of 200 and a current Y of 204 gives 4 > 3, so the move is intercepted.
                    return childListView != null && childListView.getFirstVisiblePosition() == 0 && (ev.getY() - touchStartY) > 3;
                } else {
                    // Above the bottom, any vertical travel over 3 px in either direction is
                    // claimed by this ScrollView.
                    if (Math.abs(ev.getY() - touchStartY) > 3) {
                        return true;
                    }
                }
            // A move of 3 px or less falls through to here and is passed on to the superclass.
            case MotionEvent.ACTION_UP:
                break;
            // Generic scroll actions are always intercepted.
            case MotionEvent.ACTION_SCROLL:
                return true;
        }

        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A registered list with no items makes this view decline touch events, so it does not
        // scroll on them.
        if (childListView != null && childListView.getCount() == 0) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setChildListView(ListView listView) {
        childListView = listView;
    }

    public void setChildSView(ScrollView scrollView) {
        childScrollView = scrollView;
    }
}
