/*
 * A SwipeRefreshLayout that lets mostly horizontal drags pass to its children instead of treating
 * them as a pull to refresh.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VeriSwipeRefreshLayout extends SwipeRefreshLayout {

    private float downX,downY;

    public VeriSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Down records the start point. On a move with more horizontal than vertical travel, such
        // as dx=40 and dy=10, it declines to intercept; ties and vertical drags go on to the
        // normal refresh logic.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: { // 按下
                downX = ev.getX();
                downY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: { // 移动
                // 需要传递出去请返回false,需要拦截时请返回true
                if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    return false;
                }
                break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
