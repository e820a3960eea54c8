/*
 * Shows a progress bar whose fill follows a timed animation, not the load progress it is given.
 * show starts a 2-second climb from the current value to 100. onProgressChanged at 100 turns a
 * climb that is running into a 200 ms finish. Reaching 100 hides the bar. hide resets progress to
 * 0 and drops the animator; it also runs on construction and whenever the bar is detached from its
 * window.
 */
package com.android.lanrovan.webview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.android.wacai.webview.IProgressView;
import com.android.lanrovan.webview.R;

import unnamed.ViewUtil;

/**
 * WebView加载过试中状态控件
 *
 */
public class WebViewLoadingProgressBar implements IProgressView {

    private final View mRootView;

    private ProgressBar mProgressBar;

    /**
     * The last animated value, from 0 to 100; the next animation starts from it.
     */
    private int mProgress;

    private ValueAnimator animator;

    public WebViewLoadingProgressBar(Context context) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.webv_planck_progress,null);
        mProgressBar = mRootView.findViewById(R.id.progressBar);
        mProgressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.webv_progress_drawable));
        mProgressBar.setBackgroundColor(Color.WHITE);
        mProgressBar.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Stops any animation and resets progress when the bar is removed from its window.
                hide();
            }
        });
        init();
    }


    public void setColor(int color){
        mProgressBar.setProgressDrawable(new ColorDrawable(color));
    }

    private void init() {
        hide();
    }


    @Override
    public void onProgressChanged(int newProgress) {
        // Reports below 100, or reports while no climb is running, are ignored. For example, when
        // the bar is at 60, a report of 100 animates it from 60 to 100 in 200 ms.
        if(newProgress>=100 && animator!=null && animator.isRunning()) {
            animator.cancel();
            animator = ValueAnimator.ofInt(mProgress,100).setDuration(200);
            animator.addUpdateListener(anim -> {
                mProgress = ((Integer)anim.getAnimatedValue()).intValue();
                mProgressBar.setProgress(mProgress);
                if(mProgress==100) {
                    hide();
                }
            });
            animator.start();
        }
    }

    @Override
    public void show() {
        ViewUtil.show(mProgressBar);
        // A climb that is already running is kept, so repeated show calls don't start a second
        // animator.
        if(animator!=null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofInt(mProgress,100).setDuration(2000);
        animator.addUpdateListener(anim -> {
            mProgress = ((Integer)anim.getAnimatedValue()).intValue();
            mProgressBar.setProgress(mProgress);
            if(mProgress==100) {
                hide();
            }
        });
        animator.start();
    }

    @Override
    public void hide() {
        // Resetting to 0 makes the next show start from empty.
        mProgress=0;
        ViewUtil.hide(mProgressBar);
        if(animator!=null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public View asView() {
        return mRootView;
    }
}
