// Stand-in for the app's pull-to-refresh library (com.pulltorefresh.lib, no source): a header that shows while the list is pulled past its top (or bottom) and refreshes on release.
package com.pulltorefresh.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.DeltaListener;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** setMode value while a second finger is down: the gesture belongs to the list, not to the pull. */
    private static final int MODE_MULTI_TOUCH = 2;

    private final T refreshableView;
    private final TextView header;
    private final int threshold;
    private OnRefreshListener2<T> listener;
    private DeltaListener deltaListener;
    private boolean pullRefreshEnabled = true;
    private boolean refreshing;
    private int mode;
    private float lastY;
    private float pulled;
    private boolean pulling;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setMinHeight(threshold);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public void setOnDelta(DeltaListener deltaListener) {
        this.deltaListener = deltaListener;
    }

    public void setLoadingText(String text) {
        header.setText(text);
    }

    public void setRefreshState(String text) {
        header.setText(text);
    }

    /** The refresh is done: the header goes away. */
    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        delta(0, 2);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
            pulled = 0;
            pulling = false;
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && canPull()) {
            float dy = event.getY() - lastY;
            pulling = dy > 0 ? atTop() : dy < 0 && atBottom();
            return pulling;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                lastY = event.getY();
                pulled += dy;
                if (pulled > 0) {
                    delta(dy, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (Math.abs(pulled) < threshold || listener == null) {
                    delta(0, 2);
                } else if (pulled > 0) {
                    startRefresh();
                    listener.onPullDownToRefresh(this);
                } else {
                    startRefresh();
                    listener.onPullUpToRefresh(this);
                }
                pulled = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startRefresh() {
        refreshing = true;
        header.setVisibility(VISIBLE);
        delta(threshold, 1);
    }

    private boolean canPull() {
        return pullRefreshEnabled && !refreshing && mode != MODE_MULTI_TOUCH;
    }

    private boolean atTop() {
        if (refreshableView instanceof AbsListView) {
            AbsListView list = (AbsListView) refreshableView;
            return list.getChildCount() == 0
                    || list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
        }
        return !refreshableView.canScrollVertically(-1);
    }

    private boolean atBottom() {
        return !refreshableView.canScrollVertically(1);
    }

    private void delta(float delta, int state) {
        if (deltaListener != null) {
            deltaListener.onDelta(delta, state);
        }
    }

    /** Told when the list was pulled down past its top, or up past its bottom, and let go. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
