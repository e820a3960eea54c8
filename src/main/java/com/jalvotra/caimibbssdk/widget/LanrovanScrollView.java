/*
 * Hosts a header image, a tab indicator and a ViewPager inflated from one layout, and lets a
 * vertical drag collapse or expand the header by scrolling this whole view between 0 and
 * headerHeight. onMeasure makes the view taller by the header's height so that scroll range
 * exists. dispatchTouchEvent tracks one active pointer and its velocity, consuming drags while the
 * header is partly shown and handing them to the children once it is fully open or fully
 * collapsed. On release a fast vertical fling starts an OverScroller animation that computeScroll
 * plays out frame by frame.
 */
package com.jalvotra.caimibbssdk.widget;

import android.content.Context;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.jalvotra.caimibbssdk.R;


public class LanrovanScrollView extends LinearLayout {

    private BBSTabPageIndicator indicator;
    private ViewPager pager;
    private OverScroller scroller;
    private ImageView headerImage;

    /**
     * Measured header height, refreshed on each measure pass; it is the upper bound of
     * getScrollY(), where the header is fully collapsed.
     */
    private int headerHeight;

    /**
     * Last position of the active pointer; lastX is filled from getPointerX, which reads the
     * vertical coordinate, so it is the value the drag logic scrolls by.
     */
    private float lastX;
    private float lastY;
    /**
     * -1 means no pointer is tracked; set on ACTION_DOWN, switched by onPointerUp and reset on
     * ACTION_UP or ACTION_CANCEL.
     */
    private int activePointerId = -1;
    private int minFlingVelocity;
    private VelocityTracker velocityTracker = null;

    public LanrovanScrollView(Context context) {
        super(context);

        init(context);
    }

    public LanrovanScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context){
        ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lanrovan_scrollview, this, true);

        headerImage = (ImageView)findViewById(R.id.iv_test);

        pager = (ViewPager)findViewById(R.id.pager);
        indicator = (BBSTabPageIndicator)findViewById(R.id.indicator);

        // Ten times the platform minimum, in pixels per second to match
        // computeCurrentVelocity(1000), so only a clearly quick release counts as a fling.
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity() * 10;//惯性滑动的最小识别速度

        scroller = new OverScroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Read after the first measure pass, since the header has no measured size before it.
        headerHeight = headerImage.getMeasuredHeight();

        // The pager is re-measured at its own height plus the header's, at the same width.
        int newH = headerHeight + pager.getMeasuredHeight();
        int heightSpec = MeasureSpec.makeMeasureSpec(newH, MeasureSpec.EXACTLY);
        int widthSpec = MeasureSpec.makeMeasureSpec(pager.getMeasuredWidth(), MeasureSpec.EXACTLY);
        pager.measure(widthSpec, heightSpec);

        // Measures again with this view's height plus headerHeight, so the content is taller than
        // the view by the header and scrollY can run from 0 to headerHeight.
        int spec = MeasureSpec.makeMeasureSpec(getMeasuredHeight() + headerHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, spec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        final int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:{
                // The tracker is created once and reused; each new gesture starts from an empty
                // history.
                if(null == velocityTracker){
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(ev);
                activePointerId = ev.getPointerId(0);

                final float x = getPointerX(ev, activePointerId);
                final float y = getPointerY(ev, activePointerId);
                lastX = x;
                lastY = y;
                // Touches on the indicator, or with no pointer found, go straight to the children;
                // touches on the pager, or any touch once the header is fully collapsed, fall
                // through to normal dispatch below.
                if(x == -1 || y == -1 || isTouchInside(ev, indicator)) return super.dispatchTouchEvent(ev);
                else if(isTouchInside(ev, pager) || getScrollY() >= headerHeight) break;
                // Any other touch, such as one on the visible header, is consumed here without
                // reaching the children, so this view keeps receiving the gesture.
                return true;

            }
            case MotionEvent.ACTION_MOVE: {
                final int pointerId = activePointerId;
                if (pointerId == -1) {
                    Log.e("LanrovanScrollView", "Got ACTION_MOVE event but don't have an active pointer id.");

                    return super.dispatchTouchEvent(ev);
                }
                velocityTracker.addMovement(ev);

                final float x = getPointerX(ev, pointerId);
                final float y = getPointerY(ev, pointerId);
                if(x == -1 || y == -1) return super.dispatchTouchEvent(ev);
                // Because getPointerX returns the y coordinate, deltaX is the vertical move
                // (negative when the finger goes up) and deltaY the horizontal one.
                float deltaX = x - lastX;
                float deltaY = y - lastY;
                lastX = x;
                lastY = y;
                // At either end of the range a drag that would push past it goes to the children:
                // upward when fully collapsed, downward when fully expanded.
                if(getScrollY() - headerHeight == 0 && deltaX < 0 || getScrollY() == 0 && deltaX > 0) return super.dispatchTouchEvent(ev);
                else if(Math.abs(deltaX) > Math.abs(deltaY)){
                    // Finger moving up collapses the header by the same distance, stopping at
                    // headerHeight; with headerHeight 300, scrollY 280 and deltaX -30, 310 would
                    // overshoot, so scrollTo(0, 300) is used.
                    if (deltaX < 0) {//收起头部
                        if(getScrollY() - deltaX < headerHeight) scrollBy(0, (int)-deltaX);
                        else scrollTo(0, headerHeight);
                        return true;
                    } else {//展开头部
                        // While fully collapsed, a downward drag goes to the list when
                        // isRecyclerScrolled reports it is not at its first item.
                        if (isRecyclerScrolled(getCurrentRecycleView()) && getScrollY() - headerHeight == 0) return super.dispatchTouchEvent(ev);
                        if (getScrollY() - deltaX < 0) scrollTo(0, 0);
                        else scrollBy(0, (int)-deltaX);
                        return true;
                    }
                } else return super.dispatchTouchEvent(ev);

            }
            case MotionEvent.ACTION_POINTER_UP:{
                onPointerUp(ev);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                final int pointerId = activePointerId;

                velocityTracker.addMovement(ev);
                // Units of 1000 give pixels per second; the y velocity is positive when the finger
                // moves down.
                velocityTracker.computeCurrentVelocity(1000);
                final float velocity = velocityTracker.getYVelocity(pointerId);
                // Flings only while the header is partly shown.
                if(Math.abs(velocity) > minFlingVelocity && getScrollY() > 0 && getScrollY() < headerHeight) {
                    fling(velocity);
                }

                // Clearing the pointer id makes a later ACTION_MOVE in this gesture go straight to
                // the children.
                activePointerId = -1;
                velocityTracker.clear();
                lastX = 0;
                lastY = 0;
                break;
            }

        }

        return super.dispatchTouchEvent(ev);

    }

    /**
     * Above 8000 px/s the header snaps fully open (downward) or fully closed (upward); slower
     * flings move velocity/50 pixels, capped at the remaining distance. Velocity 3000 with scrollY
     * 30 gives 60, capped to 30, opening by 30; velocity -2000 with scrollY 100 and headerHeight
     * 300 closes by 40.
     */
    private void fling(final float velocity){
        if(velocity > 8000){//fling to 0
            animateScroll(getScrollY(), -1);
        } else if(-velocity > 8000){//fling to top
            animateScroll(headerHeight - getScrollY(), 1);
        } else {
            int currentT = (int)(Math.abs(velocity) / 50f);
            if(velocity > 0){//fling to 0
                if(getScrollY() < currentT) currentT = getScrollY();
            } else {//fling to top
                if(getScrollY() + currentT > headerHeight) currentT = headerHeight - getScrollY();
            }
            animateScroll(currentT, velocity > 0 ? -1 : 1);
        }
    }

    /**
     * targetDy is a distance and direction gives its sign: zero or less scrolls toward 0, positive
     * toward headerHeight; invalidate() triggers the draw that calls computeScroll.
     */
    private void animateScroll(final int targetDy, final int direction){
        scroller.startScroll(0, getScrollY(), 0, direction <= 0 ? -targetDy : targetDy);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While the animation runs, each frame moves to the scroller's current position and posts
        // another redraw, which calls computeScroll again until it ends.
        if(scroller.computeScrollOffset()){
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * True when the first fully visible item isn't position 0, which includes -1 when no item is
     * fully visible; the layout manager must be a LinearLayoutManager or the cast throws.
     */
    private boolean isRecyclerScrolled(RecyclerView recyclerView){
        if (recyclerView == null) {
            return false;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
        return layoutManager.findFirstCompletelyVisibleItemPosition() != 0;
    }

    /**
     * The view's top is shifted by scrollY into this view's visible coordinates; since each helper
     * returns the other axis, contains receives the raw x then y.
     */
    private boolean isTouchInside(MotionEvent ev, View view){
        float top = view.getY() - getScrollY();
        RectF rect = new RectF(view.getX(), top, view.getX() + view.getWidth(), top + view.getHeight());
        return rect.contains(getPointerY(ev, activePointerId), getPointerX(ev, activePointerId));
    }

    /**
     * 获取pointer的x坐标
     */
    private float getPointerX(MotionEvent ev, int pointerId){
        // Returns the pointer's y coordinate (ev.getY), or -1 when the pointer isn't in this
        // event.
        final int index = ev.findPointerIndex(pointerId);
        return index < 0 ? -1 : ev.getY(index);
    }

    /**
     * 获取pointer的y坐标
     */
    private float getPointerY(MotionEvent ev, int pointerId){
        // Returns the pointer's x coordinate (ev.getX), or -1 when the pointer isn't in this
        // event.
        final int index = ev.findPointerIndex(pointerId);
        return index < 0 ? -1 : ev.getX(index);
    }

    private RecyclerView getCurrentRecycleView(){
        return null;
    }

    /**
     * Acts only when the tracked pointer lifts: tracking moves to the other of the first two
     * pointers and the last position resets to it, so the next move doesn't jump.
     */
    private void onPointerUp(MotionEvent ev) {
        final int pointerIndex = ev.getActionIndex();
        if (ev.getPointerId(pointerIndex) == activePointerId) {
            // This was our active pointer going up. Choose a new active pointer and adjust accordingly.
            int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            activePointerId = ev.getPointerId(newPointerIndex);
            lastX = getPointerX(ev, activePointerId);
            lastY = getPointerY(ev, activePointerId);
        }
    }

}
