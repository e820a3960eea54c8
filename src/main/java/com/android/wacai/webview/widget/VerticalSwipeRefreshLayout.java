/*
 * A SwipeRefreshLayout that gives up a gesture once it turns mostly horizontal, leaving it to
 * child views, while vertical drags keep the normal pull-to-refresh interception. Start point and
 * the horizontal flag live in fields across the events of one gesture.
 */
package com.android.wacai.webview.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    private float startX;
    private float startY;
    private final int mTouchSlop;
    private boolean mIsDragger;

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                startX = ev.getX();
                //每一次down之后需要设置为false，保证互斥
                mIsDragger = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Once a gesture is judged horizontal, it is never intercepted again until the
                // next down.
                if (mIsDragger) {
                    return false;
                }

                float endY = ev.getY();
                float endX = ev.getX();
                // Example with a slop of 8: moving 20 sideways and 10 down gives 20 > 8 and a
                // ratio of 2.0 > 0.8, so the gesture is horizontal. A distanceY of 0 gives an
                // infinite ratio, which also passes.
                float distanceX = Math.abs(endX - startX);
                float distanceY = Math.abs(endY - startY);

                // 横向滑动时不拦截，交给子View处理
                if (distanceX > mTouchSlop && distanceX / distanceY > 0.8) {
                    mIsDragger = true;
                    return false;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //手势结束后重置
                mIsDragger = false;
                break;

        }
        // Vertical or short moves reach the parent logic, which decides whether to start a refresh
        // drag.
        return super.onInterceptTouchEvent(ev);
    }


}
