/*
 * A tab strip for a ViewPager. setTitles builds one clickable TextView per title, and setViewPager
 * registers this view as the pager's page-change listener. A short line with round caps, drawn
 * over the children, marks the current tab. Tapping a title moves the pager, and onPageSelected
 * and setCurrentItem color the selected title and grey the rest. The line's horizontal position
 * changes only through updateIndicatorPosition. Titles should be set before setViewPager so that
 * it can color them, and title taps need a bound pager.
 */
package com.lanrovan.creditcardmgr.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;

import java.util.ArrayList;

public class SimpleViewPageIndicator extends LinearLayout
        implements ViewPager.OnPageChangeListener {
    private int indicatorColor = 0xFFFF4A5C;
    private Paint paint;

    private int segmentWidth;

    /**
     * Starting value used until onSizeChanged computes the real start from the width.
     */
    private int indicatorStart = 80;

    private int titleCount;

    private ArrayList<TextView> titleViews = new ArrayList<TextView>();

    private String[] titles;

    private ViewPager viewPager;

    private float indicatorOffset2;

    public SimpleViewPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(indicatorColor);
        // A 9px stroke; dispatchDraw moves it up by half of that so the line sits flush with the
        // bottom edge.
        paint.setStrokeWidth(9.0F);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public SimpleViewPageIndicator(Context context) {
        this(context, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The segment is one thirteenth of the width and starts half a segment before w/6, which
        // centers it under the first third of the width. For w = 1080, segmentWidth = 83 and
        // indicatorStart = 180 - 41 = 139.
        segmentWidth = w / 13;
        indicatorStart = w / 6 - segmentWidth / 2;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
        titleCount = titles.length;
        buildTitles();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        paint.setColor(indicatorColor);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the line sits on top of them; save and restore keep the
        // translation from leaking into later drawing.
        super.dispatchDraw(canvas);
        canvas.save();

        // Shifts right by the tab offset and down to getHeight() - 4.5, half the 9px stroke, so
        // the whole stroke fits above the bottom edge.
        canvas.translate(indicatorOffset2, getHeight() - 4.5f);
        canvas.drawLine(indicatorStart, 0, indicatorStart + segmentWidth, 0,
                paint);
        canvas.restore();
    }

    public void updateIndicatorPosition(int position, float positionOffset) {
        // Each tab slot is getWidth() / titleCount wide, using integer division. With width 1080,
        // three titles, position 1 and offset 0.5 this gives 360 * 1.5 = 540. titleCount must be
        // nonzero, so after setTitles with an empty array this division throws.
        indicatorOffset2 =
                (getWidth() / titleCount) * (position + positionOffset);
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    private void buildTitles() {
        int mTabCount;
        // Removes the old children so that repeated setTitles calls replace the tabs instead of
        // stacking them.
        if (getChildCount() > 0) {
            this.removeAllViews();
        }
        titleViews.clear();
        mTabCount = titles.length;
        for (int i = 0; i < mTabCount; i++) {
            TextView child = new TextView(getContext());
            LayoutParams layoutPar =
                    new LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.MATCH_PARENT);
            LayoutParams layoutPar2 =
                    new LayoutParams(0, LayoutParams.MATCH_PARENT);
            View child2 = new View(getContext());
            // Each title comes after a zero-width spacer that takes its share of space by weight.
            // Two-character titles get 0.8 instead of 1, which narrows the gap before them; the
            // TextView itself only wraps its text.
            if (titles[i].length() == 2) {
                layoutPar2.weight = 0.8f;
            } else {
                layoutPar2.weight = 1f;
            }
            child2.setLayoutParams(layoutPar2);
            addView(child2);
            child.setGravity(Gravity.CENTER);
            child.setTextColor(0xFF8C8C8C);
            child.setText(titles[i]);
            child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            child.setLayoutParams(layoutPar);
            // A final copy of the index for the listener, so each title moves the pager to its own
            // page.
            final int position = i;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                }
            });
            titleViews.add(child);
            addView(child);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        // Binding the same pager again does nothing. A different pager first detaches this
        // listener from the old one, so the old pager no longer recolors these titles.
        if (this.viewPager == viewPager) {
            return;
        }
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException(
                    "ViewPager does not have adapter instance.");
        }
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
        // Colors the titles to match the pager's current page at bind time, because onPageSelected
        // fires only on later changes.
        for (int i = 0; i < this.titleViews.size(); i++) {
            if (i == this.viewPager.getCurrentItem()) {
                this.titleViews.get(i).setTextColor(getResources()
                        .getColor(R.color.card_detail_item_month));
            } else {
                this.titleViews.get(i).setTextColor(0xFF8C8C8C);
            }
        }
        this.invalidate();
    }

    /**
     * Set view pager to a specific item.
     */
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        for (int i = 0; i < this.titleViews.size(); i++) {
            if (i == item) {
                this.titleViews.get(i).setTextColor(getResources()
                        .getColor(R.color.card_detail_item_month));
            } else {
                this.titleViews.get(i).setTextColor(0xFF8C8C8C);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < this.titleViews.size(); i++) {
            if (i == position) {
                this.titleViews.get(i).setTextColor(getResources()
                        .getColor(R.color.card_detail_item_month));
            } else {
                this.titleViews.get(i).setTextColor(0xFF8C8C8C);
            }
        }
    }
}
