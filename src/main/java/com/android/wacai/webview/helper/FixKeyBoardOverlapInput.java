/*
 * Keeps an activity's content view above the soft keyboard by resizing it during global layout
 * passes. The constructor and each public call resolve the first child of android.R.id.content.
 * subscribe registers a layout listener that compares the window's visible height with the root
 * view's height and sets the child's layout height to match; unsubscribe removes that listener.
 * The last measured visible height is stored, so the resize runs only when that height changes.
 */
package com.android.wacai.webview.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import unnamed.ViewUtil;

/**
 * 修复一个Activity输入控件被键盘所覆盖的问题
 */
public class FixKeyBoardOverlapInput {
    private final Activity mActivity;
    private View mActivityContentView;
    private FrameLayout.LayoutParams mContentLayoutParams;

    /**
     * Starts at 0, so the first layout pass always runs the resize logic.
     */
    private int usableHeightPrevious;

    public FixKeyBoardOverlapInput(Activity activity) {
        this.mActivity = activity;
        initIfNeed();
    }

    public void subscribe() {
        initIfNeed();
        mActivityContentView.getViewTreeObserver().addOnGlobalLayoutListener(_globalListener);
    }

    private ViewTreeObserver.OnGlobalLayoutListener _globalListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            possiblyResizeChildOfContent();
        }
    };

    public void unsubscribe() {
        initIfNeed();
        // removeOnGlobalLayoutListener exists only from API 16; older releases use the earlier
        // method name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mActivityContentView.getViewTreeObserver().removeOnGlobalLayoutListener(_globalListener);
        } else {
            mActivityContentView.getViewTreeObserver().removeGlobalOnLayoutListener(_globalListener);
        }
    }

    /**
     * The content frame may have no child yet at construction, so resolution is retried on later
     * calls until a child is found.
     */
    private void initIfNeed() {
        if (null == mActivityContentView) {
            FrameLayout content = (FrameLayout) ViewUtil.findView(mActivity, android.R.id.content);
            if (content.getChildCount() > 0) {
                mActivityContentView = content.getChildAt(0);
                mContentLayoutParams = (FrameLayout.LayoutParams) mActivityContentView.getLayoutParams();
            }
        }
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mActivityContentView.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A gap of more than a quarter of the root height counts as a keyboard. With a root of
            // 1920 and a visible height of 1000, the gap of 920 exceeds 480, so the height becomes
            // 1920 - y - 920, which is 1000 when y is 0. A gap of 70 restores MATCH_PARENT.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                mContentLayoutParams.height = (int) (usableHeightSansKeyboard - mActivityContentView.getY() - heightDifference);
            } else {
                // keyboard probably just became hidden
                mContentLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            mActivityContentView.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mActivityContentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
