/*
 * Draws a single indicator view that slides between equal-width slots using a 500 ms translate
 * animation. The constructor reads the slot count (default 2) and the drawable from layout
 * attributes, then builds the view. onSizeChanged stores the width and calls setItemCount, which
 * derives the slot width and rebuilds the view. Rebuilding replays the current index. An index set
 * before a width is known is only stored.
 */
package com.lanrovan.treasuresdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.lanrovan.treasuresdk.R;

/**
 * 带动画的指示器
 * 可自定义指示图片<br>
 * 切换索引时指示图片以平移动画移动<br>
 */
public class CycleIndicator extends LinearLayout {
    private View indicatorView;
    private Drawable indicatorDrawable;
    private TranslateAnimation animation;
    private int itemCount;
    private int itemWidth;
    private int currentIndex;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private int viewWidth;


    public CycleIndicator(Context context) {
        this(context, null);
    }

    public CycleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.sw_CycleIndicator);
        itemCount = array.getInt(R.styleable.sw_CycleIndicator_sw_indicatorCount, 2);
        indicatorDrawable = array.getDrawable(R.styleable.sw_CycleIndicator_sw_indicator);
        array.recycle();
        setupIndicatorView(context);
    }

    //首次切换索引时确定动画方向
    private boolean firstIndexPending = true;
    private boolean forward = true;
    private Context context;

    public void setItemCount(int count) {
        itemCount = count;
        Drawable background = getBackground();
        if (viewWidth > 0) {
            // Example: a width of 300 with 3 items gives slots 100 wide. Without a width, the
            // background's intrinsic width is split the same way.
            itemWidth = viewWidth / itemCount;
        } else if (background != null) {
            itemWidth = background.getIntrinsicWidth() / itemCount;
        }
        setupIndicatorView(context);
    }

    private void setupIndicatorView(Context context) {
        if (indicatorDrawable == null) return;

        removeAllViews();


        int height = indicatorDrawable.getIntrinsicHeight();
        int width = indicatorDrawable.getIntrinsicWidth();

        LayoutParams lp = new LayoutParams(width, height);
        lp.gravity = Gravity.CENTER_VERTICAL;
        // Centers the indicator in the first slot; a slot 100 wide and a drawable 20 wide give a
        // margin of 40.
        lp.leftMargin = (itemWidth - width) / 2;
        // The view is created once and reused, so removeAllViews followed by addView re-attaches
        // the same instance.
        if (indicatorView == null) {
            indicatorView = new View(context);
            indicatorView.setBackgroundDrawable(indicatorDrawable);
        }
        addView(indicatorView, lp);

        setIndicatorIndex(currentIndex);
    }

    public void setIndicatorIndex(int newIndex) {
        int w = itemWidth;
        int start = currentIndex;
        currentIndex = newIndex;

        // currentIndex has already been updated, so a later setupIndicatorView call animates to it
        // once the width is known.
        if (viewWidth <= 0 || indicatorView == null) return;

        if (firstIndexPending) {
            if (start > currentIndex) {
                forward = false;
            }
            firstIndexPending = false;
        }

        animation = null;

        if (forward) {
            animation = new TranslateAnimation(start * w, w * newIndex, 0f, 0f);
        } else {
            // Example with 4 items 100 wide, moving from 3 to 1: it animates from 0 to -200,
            // measured from the last slot.
            animation = new TranslateAnimation(-1 * w * (itemCount - start - 1), -1 * w * (itemCount - newIndex - 1), 0f, 0f);
        }

        animation.setInterpolator(interpolator);
        animation.setDuration(500);

        indicatorView.startAnimation(animation);
        // Keeps the indicator at its end offset after the animation finishes.
        animation.setFillAfter(true);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Must be set before setItemCount so that slot width comes from the measured width.
        viewWidth = w;
        setItemCount(itemCount);
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
