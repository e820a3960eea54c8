/*
 * SimpleListView that sets each child's size along its orientation to the parent's inner size
 * divided by fixed_weight_sum, so that many children fill the parent. The check runs after each
 * measure and before each draw, and rewrites layout params only when some child differs. A weight
 * below 1, including the -1 used when the attribute is missing, turns this off.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.lanrovan.creditcardmgr.R;

public class SimpleFixedWeightListView extends SimpleListView {

    private float weight = -1;  //与父控件总尺寸的比例
    private int orientation = 0;

    public SimpleFixedWeightListView(Context context) {
        this(context, null);
    }

    public SimpleFixedWeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray aty = context.obtainStyledAttributes(attrs, R.styleable.SimpleFixedWeightListView, 0, 0);
        weight = aty.getFloat(R.styleable.SimpleFixedWeightListView_fixed_weight_sum, -1);
        aty.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureAndApplyWeight();
    }

    /**
     * Uses the parent's measured size minus both the parent's and this view's padding; if the
     * parent is not a View, the size starts at 0, turns negative and is skipped.
     */
    private void measureAndApplyWeight() {
        if (weight < 1) {
            return;
        }
        int size = 0;
        orientation = getOrientation();
        if (orientation == LinearLayout.HORIZONTAL) {
            ViewParent parent = getParent();
            if (parent != null && parent instanceof View) {
                View view = (View)parent;
                size = view.getMeasuredWidth() - view.getPaddingLeft() - view.getPaddingRight();
            }
            size -= getPaddingLeft() + getPaddingRight();
        } else {
            ViewParent parent = getParent();
            if (parent != null && parent instanceof View) {
                View view = (View)parent;
                size = view.getMeasuredHeight() - view.getPaddingTop() - view.getPaddingBottom();
            }
            size -= getPaddingTop() + getPaddingBottom();
        }
        applyWeights(size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Checked again before drawing because the parent's measured size may have changed since
        // this view was measured.
        measureAndApplyWeight();
        super.onDraw(canvas);
    }

    private void applyWeights(int totalSize) {
        if (totalSize <= 0) return;

        // setLayoutParams requests a new layout, so skipping children that already match keeps
        // measure and draw from relaying out endlessly.
        if (childSizesMatch(totalSize)) {
            return;
        } else {
            for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {
                View childView = getChildAt(childIndex);
                LinearLayout.LayoutParams layoutParams = createWeightedParams(totalSize, childView.getLayoutParams());
                if (layoutParams != null) {
                    childView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    private boolean childSizesMatch(int totalSize) {
        boolean result = true;
        // Integer truncation: total 1000 with weight 3 gives 333 per child.
        int viewAverageSize = (int)(totalSize / weight);
        for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {
            View childView = getChildAt(childIndex);
            // A child without params counts as a mismatch so it receives new ones.
            if (childView.getLayoutParams() == null) {
                result = false;
                break;
            } else if (orientation == LinearLayout.HORIZONTAL && childView.getLayoutParams().width != viewAverageSize) {
                result = false;
                break;
            } else if (orientation == LinearLayout.VERTICAL && childView.getLayoutParams().height != viewAverageSize) {
                result = false;
                break;
            }
        }
        return result;
    }

    private LinearLayout.LayoutParams createWeightedParams(int totalSize, ViewGroup.LayoutParams layoutParams) {
        LinearLayout.LayoutParams result = null;
        if (totalSize > 0 && !(weight < 1)) {
            if (layoutParams == null) {
                // A fresh child gets WRAP_CONTENT on both axes before its main-axis size is set.
                result = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            } else {
                // Built through the ViewGroup.LayoutParams constructor, which carries over width
                // and height.
                result = new LayoutParams(layoutParams);
            }
            if (orientation == LinearLayout.HORIZONTAL) {
                result.width = (int) (totalSize / weight);
            } else {
                result.height = (int) (totalSize / weight);
            }
        }
        return result;
    }

}
