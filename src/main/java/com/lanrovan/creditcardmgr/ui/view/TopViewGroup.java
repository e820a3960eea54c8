/*
 * A LinearLayout that can hand all its touch handling to another ViewGroup. When
 * backClickViewGroup is set, intercept, dispatch and touch calls go to that group, and its result
 * is returned instead of this view's own. It also keeps a private copy of the latest event pushed
 * in by ShareEventViewGroup.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class TopViewGroup extends LinearLayout {
    public ViewGroup backClickViewGroup;
    private MotionEvent fixedMotionEvent;

    public TopViewGroup(Context context) {
        this(context, null);
    }

    public TopViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackClickViewGroup(ViewGroup backClickViewGroup) {
        this.backClickViewGroup = backClickViewGroup;
    }

    /**
     * Recycles the previous copy before obtaining a new one, so at most one copied event is held
     * at a time. The copy is kept because the framework may reuse the passed event after dispatch.
     */
    public void setFixedMotionEvent(MotionEvent fixedMotionEvent) {
        if (this.fixedMotionEvent != null) {
            this.fixedMotionEvent.recycle();
        }
        this.fixedMotionEvent = MotionEvent.obtain(fixedMotionEvent);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (backClickViewGroup != null) {
            return backClickViewGroup.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Dispatch goes straight to the other group, so while it is set this view's own children
        // receive no touches.
        if (backClickViewGroup != null) {
            return backClickViewGroup.dispatchTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (backClickViewGroup != null) {
            return backClickViewGroup.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
