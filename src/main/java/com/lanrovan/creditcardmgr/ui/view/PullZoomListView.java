/*
 * ListView that stretches its header container when the user drags down at the top, scaling its
 * height between 1x and 2x the original and fading in a progress bar. On release the header
 * animates back to 1x, or, past a 1.4x scale with a refresh listener set, to 1.2x while the
 * listener's onRefresh is called. headerContainer, headerOriginalHeight and the progress bar must
 * be set before any touch, since onTouchEvent uses them without null checks.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;

public class PullZoomListView extends ListView {

    private ProgressBar progressBar;

    private final float maxZoom = 2.f;
    private final float refreshThreshold = (float) (1.4);

    /**
     * Quintic ease-out, f(t) = (t - 1)^5 + 1: f(0) = 0, f(0.5) = 0.96875, f(1) = 1, so the header
     * moves fast at first and settles slowly.
     */
    private static final Interpolator zoomInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            float tt = t - 1.0f;
            return tt * tt * tt * tt * tt + 1.0f;
        }
    };

    FrameLayout headerContainer;
    int headerOriginalHeight;

    /**
     * True from touch-down until the first zooming move, which sends a single cancel to the
     * ListView.
     */
    private boolean isPulling;
    private float pullRatio;        //下拉时缩放的比率
    private float zoomScale;        //限制后的缩放比率

    private ImageView headerImageView;

    private OnRefreshListener onRefreshListener;

    private float downX;
    private float lastY;

    /**
     * -1 means no pointer is tracked; onPullRelease resets it to this.
     */
    protected int activePointerId = -1;

    public PullZoomListView(Context context) {
        this(context, null);
    }

    public PullZoomListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullZoomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Hidden at once; touch-down makes it visible but fully transparent.
     */
    public void setProgress(ProgressBar progress) {
        this.progressBar = progress;
        if (progress != null) {
            progress.setVisibility(GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Masking drops the pointer index bits so multi-touch actions such as ACTION_POINTER_UP
        // match their cases.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN: {
                final int index = MotionEventCompat.getActionIndex(ev);
                activePointerId = MotionEventCompat.getPointerId(ev, index);
                if (activePointerId != -1) {
                    downX = MotionEventCompat.getX(ev, index);
                    lastY = MotionEventCompat.getY(ev, index);
                    onPullStart();
                    // The ratio keeps its fraction: a bottom of 150 over a height of 100 gives
                    // 1.5.
                    pullRatio = headerContainer.getBottom() * 1.0f / headerOriginalHeight;
                    zoomScale = pullRatio;
                    isPulling = true;
                    progressBar.setVisibility(VISIBLE);
                    progressBar.setAlpha(0);
                }
                break;
            }

            // Only the lifting of the tracked finger ends the pull; other fingers are ignored.
            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = MotionEventCompat.getActionIndex(ev);
                final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                if (pointerId == activePointerId) {
                    onPullRelease();
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int index = MotionEventCompat.getActionIndex(ev);

                activePointerId = MotionEventCompat.getPointerId(ev, index);
                if (activePointerId == -1) {
                    onPullRelease();
                    isPulling = true;
                    break;
                }

                int headerBottom = headerContainer.getBottom();
                // Zooming applies only while the header's bottom is at or below its original
                // height, meaning the list sits at its top; otherwise only lastY is tracked.
                if (headerBottom >= headerOriginalHeight) {

                    ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();

                    final float y = MotionEventCompat.getY(ev, index);

                    float diff = y - lastY;
                    float headerHeight = diff + headerContainer.getBottom();
                    // The image ratio moves half as fast as the finger: original 100, pullRatio 1,
                    // header dragged to 140 gives (1.4 - 1) / 2 + 1 = 1.2.
                    float nowImageViewRatio = (headerHeight / headerOriginalHeight - pullRatio) / 2.0f + pullRatio;
                    // Maps ratio 1..1.4 to alpha 0..1, so 1.2 gives 0.5; values outside that range
                    // are passed on unclamped.
                    float alphaRatio = (nowImageViewRatio - 1) / (refreshThreshold - 1.0f);
                    progressBar.setAlpha(alphaRatio);

                    // Zooms while the header is already enlarged or the drag pulls it further
                    // down.
                    if (pullRatio > 1.0 || nowImageViewRatio > pullRatio) {
                        // Half the drag, scaled down by how far the header already is enlarged:
                        // original 100, current 150, diff 30 gives 30 * 0.5 * (100 / 150) = 10,
                        // then (10 + 150) / 100 = 1.6.
                        pullRatio = (diff * 0.5f * (headerOriginalHeight * 1.0f / lp.height) + lp.height) * 1.0f / headerOriginalHeight;

                        // Kept within 1x to 2x; with 1.6 the header becomes 160.
                        zoomScale = clamp(pullRatio, 1f, maxZoom);
                        lp.height = (int) (headerOriginalHeight * zoomScale);
                        headerContainer.setLayoutParams(lp);

                        lastY = y;

                        //将事件截断
                        if (isPulling) {
                            isPulling = false;
                            // Sent once per pull so the ListView drops its own press or scroll
                            // while the header consumes the moves.
                            MotionEvent event = MotionEvent.obtain(ev);
                            event.setAction(MotionEvent.ACTION_CANCEL);
                            super.onTouchEvent(event);
                            event.recycle();
                        }

                        return true;
                    } else {
                        // Pushing up at 1x snaps the header to its original height and lets the
                        // ListView scroll normally.
                        lp.height = headerOriginalHeight;
                        headerContainer.setLayoutParams(lp);
                        return super.onTouchEvent(ev);
                    }

                } else {
                    // Keeps lastY current so the next zooming move measures its drag from here and
                    // the header does not jump.
                    lastY = MotionEventCompat.getY(ev, index);
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                onPullRelease();
                break;
            }

        }
        // Every event that reaches this point, including down and up, also goes to the ListView.
        return super.onTouchEvent(ev);
    }

    private void onPullStart() {

    }

    /**
     * Hides the bar and drops the pointer; a header not taller than its original height needs no
     * animation.
     */
    private void onPullRelease() {
        progressBar.setVisibility(GONE);
        activePointerId = -1;
        if (headerContainer.getBottom() <= headerOriginalHeight) {
            return;
        }

        // Past 1.4x with a listener, the header is held at 1.2x with the bar visible while refresh
        // runs; otherwise it springs back to 1x.
        if (zoomScale > refreshThreshold && onRefreshListener != null) {
            animateHeight(zoomScale, (float) 1.2);
            progressBar.setVisibility(VISIBLE);
            onRefreshListener.onRefresh();
        } else {
            animateHeight(zoomScale, 1f);
        }
    }

    /**
     * clamp(2.5, 1, 2) = 2 and clamp(0.8, 1, 2) = 1.
     */
    private float clamp(float val, float min, float max) {
        return Math.min(Math.max(val, min), max);
    }

    private void animateHeight(float fromScale, float toScale) {
        ValueAnimator va = ValueAnimator.ofFloat(fromScale, toScale);
        va.setInterpolator(zoomInterpolator);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (Float) animation.getAnimatedValue();
                // The cast expects the container to sit in the list as a header, holding
                // AbsListView.LayoutParams.
                AbsListView.LayoutParams lp = (AbsListView.LayoutParams) headerContainer.getLayoutParams();
                lp.height = (int) (val * headerOriginalHeight);
                headerContainer.setLayoutParams(lp);
            }
        });
        // 200 ms per unit of scale: a release at 1.6 animates for 320 ms.
        va.setDuration((long) (100 * 2 * zoomScale));
        va.start();
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        this.onRefreshListener = l;
    }

    public ImageView getHeaderImageView() {
        return this.headerImageView;
    }

}
