/*
 * List view that hands every intercept decision to an OnInterceptTouchListener. It also stores a
 * mode, a default height and a last distance that the class itself never reads, so a listener can
 * keep them between events. handleTouch lets the listener fall back on the list's normal
 * interception.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class MainPageListView extends ListView {
    private OnInterceptTouchListener mListener;
    private int mode = 0;
    private float defaultHeight;
    private float oldDist;

    public MainPageListView(Context context) {
        this(context, null);
    }

    public MainPageListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainPageListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnInterceptTouchListener(OnInterceptTouchListener listener) {
        this.mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // There is no null check, so a listener must be set before the first touch reaches the
        // list, and its answer replaces ListView's own unless it calls handleTouch.
        return mListener.onInterceptTouch(ev);
    }
    public interface OnInterceptTouchListener{
        boolean onInterceptTouch(MotionEvent ev);
    }


    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public float getDefaultHeight() {
        return defaultHeight;
    }

    public void setDefaultHeight(float defaultHeight) {
        this.defaultHeight = defaultHeight;
    }

    public float getOldDist() {
        return oldDist;
    }

    public void setOldDist(float oldDist) {
        this.oldDist = oldDist;
    }

    /** The distance between the first two fingers; throws IllegalArgumentException with one finger down. */
    public float getSpacing(MotionEvent event) {
        // Uses pointers 0 and 1; fingers at (0, 0) and (30, 40) give 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /** The list's own interception, for a listener that leaves the event to it. */
    public boolean handleTouch(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }
}
