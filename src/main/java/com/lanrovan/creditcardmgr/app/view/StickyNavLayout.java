/*
 * A vertical container whose top view scrolls out of sight by scrolling this layout itself; after
 * that the indicator and the ViewPager stay pinned, and the current page's inner list or scroll
 * view takes over. scrollTo clamps the offset to 0..topViewHeight, sets isStuck at the upper bound
 * and reports progress. onInterceptTouchEvent claims drags while the top view is still showing,
 * onTouchEvent scrolls and flings, and gestures are re-sent as a fresh DOWN to hand them across
 * the stuck boundary.
 */
package com.lanrovan.creditcardmgr.app.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.lanrovan.creditcardmgr.R;

/**
 * Description: 顶部可以隐藏与悬浮的布局
 * <p/>
 */
public class StickyNavLayout extends LinearLayout {

    /**
     * 顶部是否悬浮
     */
    private boolean isStuck = false;
    /**
     * Y轴移动
     */
    private float lastTouchY;
    /**
     * 是否去除 用户触摸
     */
    private boolean isPassingToInner = false;
    /**
     * 是否处于滚动条中
     */
    private boolean isDragging;
    /**
     * The top view's height and also the largest scroll offset; it is 0 until onSizeChanged runs.
     */
    private int topViewHeight;
    private View topView;
    private View indicatorView;
    private View indicatorTopTextView;
    private ViewPager viewPager;
    private ViewGroup innerScrollView;

    private OnScrollListener scrollListener;
    private VelocityTracker velocityTracker;
    private OverScroller scroller;
    private int touchSlop;
    /**
     * Fling thresholds in pixels per second from ViewConfiguration, used when a drag ends.
     */
    private int maxFlingVelocity, minFlingVelocity;

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity =
                ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity =
                ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These ids must exist among the inflated children. The pager id must name a ViewPager, or
        // inflation fails with a RuntimeException.
        topView = findViewById(R.id.id_stickynavlayout_topview);
        indicatorView = findViewById(R.id.id_stickynavlayout_indicator);
        indicatorTopTextView =
                findViewById(R.id.id_stickynavlayout_indicator_toptext);

        View view = findViewById(R.id.id_stickynavlayout_viewpager);
        if (!(view instanceof ViewPager)) {
            throw new RuntimeException(
                    "id_stickynavlayout_viewpager show used by ViewPager !");
        }
        viewPager = (ViewPager) view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // The pager's height is this view's height minus the indicator and the text above it. For
        // example, 1920 - 120 - 60 = 1740, so with the top view scrolled away, the indicator block
        // and the pager fill exactly this view.
        params.height = getMeasuredHeight() - indicatorView.getMeasuredHeight()
                - indicatorTopTextView.getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Taken from the measured height, so the scroll range follows the top view's size whenever
        // this layout changes size.
        topViewHeight = topView.getMeasuredHeight();
    }

    /**
     * 主要是用区分 内外层 的事件处理问题
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Records where the gesture starts, so MOVE can compute dy.
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastTouchY;
                getCurrentScrollView();

                // When stuck, with the inner ScrollView at its top and the finger moving down, the
                // gesture is cancelled for the children and restarted as a new DOWN through this
                // method. onInterceptTouchEvent then sees a fresh gesture and can take it to pull
                // the top view back. isPassingToInner allows this only once, until onTouchEvent
                // clears it at the stuck boundary.
                if (innerScrollView instanceof ScrollView) {
                    if (innerScrollView.getScrollY() == 0 && isStuck && dy > 0
                            && !isPassingToInner) {
                        isPassingToInner = true;
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        // The copy is made after the action is set to CANCEL and then turned into
                        // DOWN. The original is dispatched first so the children end their current
                        // gesture.
                        MotionEvent ev2 = MotionEvent.obtain(ev);
                        this.dispatchTouchEvent(ev);
                        ev2.setAction(MotionEvent.ACTION_DOWN);
                        return this.dispatchTouchEvent(ev2);
                    }
                } else if (innerScrollView instanceof ListView) {
                    ListView listView = (ListView) innerScrollView;
                    // ListView version of the same check: the list counts as at its top when the
                    // child at index getFirstVisiblePosition has top 0, and a null child never
                    // triggers the hand-off.
                    View c = listView
                            .getChildAt(listView.getFirstVisiblePosition());
                    if (!isPassingToInner && c != null && c.getTop() == 0 && isStuck && dy > 0) {
                        isPassingToInner = true;
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent ev2 = MotionEvent.obtain(ev);
                        this.dispatchTouchEvent(ev);
                        ev2.setAction(MotionEvent.ACTION_DOWN);
                        return this.dispatchTouchEvent(ev2);
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDragging = false;
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastTouchY;
                getCurrentScrollView();
                // Movement within touchSlop is never claimed, so taps still reach the children.
                if (Math.abs(dy) > touchSlop) {
                    isDragging = true;
                    // While stuck, the drag stays with the inner view if it is scrolled or the
                    // finger is not moving down. Otherwise, when not stuck or when pulling down at
                    // the inner top, this layout claims the drag and resets lastTouchY so
                    // onTouchEvent measures from here. An inner view of another type, or none, is
                    // never intercepted.
                    if (null != innerScrollView && innerScrollView instanceof ScrollView) {
                        if (isStuck && (innerScrollView.getScrollY() != 0
                                || !(dy > 0))) {
                            break;
                        } else {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(ev);
                            lastTouchY = y;
                            return true;
                        }
                    } else if (innerScrollView instanceof ListView) {
                        ListView listView = (ListView) innerScrollView;
                        View c = listView.getChildAt(
                                listView.getFirstVisiblePosition());
                        if (isStuck && (c == null || c.getTop() != 0
                                || !(dy > 0))) {
                            break;
                        } else {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(ev);
                            lastTouchY = y;
                            return true;
                        }
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void getCurrentScrollView() {
        int currentItem = viewPager.getCurrentItem();
        PagerAdapter adapter = viewPager.getAdapter();
        // instantiateItem on these adapters returns the fragment already made for the current
        // page. That fragment's view must exist because getView() is dereferenced. With any other
        // adapter type, innerScrollView keeps its last value.
        if (adapter instanceof FragmentPagerAdapter) {
            FragmentPagerAdapter fadapter = (FragmentPagerAdapter) adapter;
            Fragment fragment = (Fragment) fadapter
                    .instantiateItem(viewPager, currentItem);
            innerScrollView = (ViewGroup) (fragment.getView())
                    .findViewById(R.id.id_stickynavlayout_innerscrollview);
        } else if (adapter instanceof FragmentStatePagerAdapter) {
            FragmentStatePagerAdapter fadapter = (FragmentStatePagerAdapter) adapter;
            Fragment fragment = (Fragment) fadapter
                    .instantiateItem(viewPager, currentItem);
            innerScrollView = (ViewGroup) (fragment.getView())
                    .findViewById(R.id.id_stickynavlayout_innerscrollview);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ensureVelocityTracker();
        velocityTracker.addMovement(event);
        final int action = event.getAction();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // DOWN stops a running fling so the finger holds the content; returning true keeps
                // the rest of the gesture coming here.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy_move = y - lastTouchY;
                if (!isDragging && Math.abs(dy_move) > touchSlop) {
                    isDragging = true;
                }
                if (isDragging) {
                    // A finger moving up gives a negative dy, which raises the scroll offset and
                    // hides more of the top view; scrollTo clamps the result. For example, scrollY
                    // 300 with topViewHeight 600 reports progress 0.5.
                    scrollBy(0, (int) -dy_move);
                    if (scrollListener != null) {
                        scrollListener
                                .onScrollProgress(
                                        getScrollY() * 1.0 / topViewHeight);
                    }
                    // At the upper bound while still moving up, the event is re-sent as DOWN so
                    // the inner scroll view starts receiving the gesture. Clearing
                    // isPassingToInner re-arms the downward hand-off in dispatchTouchEvent.
                    if (getScrollY() == topViewHeight && dy_move < 0) {
                        // 以 DOWN 事件重新分发，交给内层视图继续滑动
                        event.setAction(MotionEvent.ACTION_DOWN);
                        this.dispatchTouchEvent(event);
                        isPassingToInner = false;
                        if (scrollListener != null) {
                            scrollListener.onScrollProgress(1);
                        }
                    }
                }
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
                isDragging = false;
                // Velocity in pixels per second, capped at maxFlingVelocity. It is negated because
                // a downward swipe has a positive velocity and must lower the scroll offset.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocityY) > minFlingVelocity) {
                    fling(-velocityY);
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                recycleVelocityTracker();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void fling(int velocityY) {
        // Flings only vertically, between 0 and topViewHeight; invalidate leads to computeScroll,
        // which advances the fling.
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, topViewHeight);
        invalidate();
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps to the scroll range: with topViewHeight 600, y = -20 becomes 0 and y = 650
        // becomes 600.
        if (y < 0) {
            y = 0;
        }
        if (y > topViewHeight) {
            y = topViewHeight;
        }
        // The scroll moves only when the offset changes, but the listener below is still notified
        // on every call.
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        if (y == 0 && scrollListener != null) {
            scrollListener.onScrollProgress(0);
        }
        // isStuck is recomputed from the actual offset on each call. Listeners get 0 at the top
        // and 1 when stuck, possibly many times for the same position.
        isStuck = getScrollY() == topViewHeight ? true : false;
        if (scrollListener != null && isStuck) {
            scrollListener.onScrollProgress(1);
        }
    }

    @Override
    public void computeScroll() {
        // On each frame of a running fling, the position goes through the clamped scrollTo and
        // another frame is requested.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * The tracker is recycled and nulled after each gesture; ensureVelocityTracker obtains a new
     * one when it is next needed.
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public OnScrollListener getmListener() {
        return scrollListener;
    }

    public void setmListener(
            OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Progress is the scroll offset divided by topViewHeight, so it stays within 0..1 because
     * scrollTo clamps the offset.
     */
    public interface OnScrollListener {
        /**
         * 滚动取百分比
         *
         * @param progress 百分比
         */
        void onScrollProgress(double progress);
    }

}
