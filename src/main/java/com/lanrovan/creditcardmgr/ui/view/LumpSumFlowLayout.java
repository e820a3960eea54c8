/*
 * A ViewGroup that places visible children left to right and wraps to a new row when the next
 * child would pass the width. onMeasure measures each child and stores the tallest height in the
 * lineHeight field. onLayout reuses that single height as the step between every row, so it relies
 * on onMeasure having run first. An optional itemSpacing rounds the usable width down to a
 * multiple of itself, and size changes go to an optional listener.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lanrovan.creditcardmgr.R;

import unnamed.SizeChangedListener;

public class LumpSumFlowLayout extends ViewGroup {
    private int lineHeight;//记录前面子View测量的最大高度
    /**
     * -1, or any value that is not positive, means no rounding of the width.
     */
    private int itemSpacing = -1;
    private SizeChangedListener sizeChangedListener;

    public LumpSumFlowLayout(Context context) {
        this(context, null);
    }

    public LumpSumFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LumpSumFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LumpSumFlowLayout, defStyleAttr, 0);
        // Reads index 0 of the styleable array as a pixel size, defaulting to -1.
        itemSpacing = a.getDimensionPixelSize(0, -1);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec)
                - getPaddingLeft() - getPaddingRight();
        if (itemSpacing > 0) {
            // For example, width 1000 with spacing 48 becomes 1000 - 40 = 960, room for exactly 20
            // steps.
            sizeWidth = sizeWidth - sizeWidth % itemSpacing;
        }

        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        sizeHeight = sizeHeight
                - getPaddingTop() - getPaddingBottom();

        int lineHeight = 0;

        int numChild = getChildCount();
        int left = getPaddingLeft();
        int top = getPaddingTop();

        // Children get an AT_MOST bound on the height only when this view is AT_MOST. EXACTLY and
        // UNSPECIFIED both measure children UNSPECIFIED.
        int childHeightMode = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
                ? MeasureSpec.makeMeasureSpec(sizeHeight, MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        for (int i = 0; i < numChild; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(
                        MeasureSpec.makeMeasureSpec(sizeWidth, MeasureSpec.AT_MOST),
                        childHeightMode);

                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();

                // The max is taken before the wrap test and is never reset per row. So if a
                // 40-tall child fills row one and a 60-tall child wraps, top advances by 60.
                lineHeight = Math.max(lineHeight, childHeight);
                if (left + childWidth > sizeWidth) {
                    left = getPaddingLeft();
                    top += lineHeight;
                }
                left += childWidth;
            }
        }
        // The stored value is the tallest child overall. The measured width is the padded-out and
        // rounded sizeWidth.
        this.lineHeight = lineHeight;

        //statics measured height
        int actualHeight = top + lineHeight;
        // UNSPECIFIED takes the content height. AT_MOST takes the smaller of content
        // and available height. EXACTLY takes the available height. With no visible children the
        // content height is just the top padding.
        setMeasuredDimension(sizeWidth, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? actualHeight :
                (
                        (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) &&
                        (actualHeight < sizeHeight) ?
                                actualHeight : sizeHeight
                )
        );
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int numChild = getChildCount();

        // Wrapping here tests against the full r - l, padding included, while onMeasure tested
        // against the width less padding.
        int sizeWidth = r - l;

        int left = getPaddingLeft();
        int top = getPaddingTop();

        for (int i = 0; i < numChild; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                if (left + childWidth > sizeWidth) {
                    left = getPaddingLeft();
                    // Every row steps by the same stored height, whatever that row's own tallest
                    // child is.
                    top += lineHeight;
                }
                // Each child keeps its own measured height, aligned to the top of its row.
                child.layout(left, top, left + childWidth, top + childHeight);
                left += childWidth;
            }
        }
    }

    public void setSizeChangedListener(SizeChangedListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The listener is optional and is called after the superclass has handled the change.
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
