/*
 * A row of dot indicators for a ViewPager. The dot count and margin come from XML attributes, and
 * the constructor builds the dots, with the first one red and the rest gray. Tapping a dot moves
 * the bound pager through setCurrentItem. Once setViewPager has registered this view as a
 * page-change listener, onPageSelected keeps the red dot in step with the pager. The number of
 * dots is fixed at construction and does not follow the adapter's page count.
 */
package com.lanrovan.creditcardmgr.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrovan.creditcardmgr.R;

import unnamed.DimenUtils;

public class SimpleIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private LinearLayout indicatorContainer;

    /**
     * Left and right margin for each dot in pixels; 0 leaves the default margins.
     */
    private int indicatorMargin = 0;
    /**
     * Number of dots to build; 0 or less builds none.
     */
    private int indicatorCount = 0;

    public SimpleIndicator(Context context) {
        this(context, null);
    }

    public SimpleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            // Both attributes default to 0 when they are absent from XML.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SimpleIndicator);
            // attribute indexes within R.styleable.SimpleIndicator
            indicatorMargin = (int) ta.getDimension(1, 0);
            indicatorCount = ta.getInteger(0, 0);
            ta.recycle();
        }

        // Inflating with this view as root attaches the layout, so the container is found inside
        // this view.
        View mView = inflate(context, R.layout.layout_simple_indicator, this);
        indicatorContainer = (LinearLayout) mView.findViewById(R.id.indicator_container);

        // One LayoutParams instance is shared by all dots, so they all get the same margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        if (indicatorMargin > 0) {
            params.leftMargin = indicatorMargin;
            params.rightMargin = indicatorMargin;
        }

        // Returning here leaves the container empty, and later calls to setCurrentIndicator then
        // find no dots to change.
        if (indicatorCount <= 0) return;

        // Each dot gets 5 dp of padding on every side, which enlarges its tap area.
        int padding = DimenUtils.dpToPx(context, 5);

        for (int i = 0; i < indicatorCount; i++) {
            ImageView icon = new ImageView(context);
            if (i == 0) {
                icon.setImageResource(R.drawable.red_oval);
            } else {
                icon.setImageResource(R.drawable.gray_oval);
            }
            icon.setPadding(padding, padding, padding, padding);
            // The loop index is copied into a final local so the click listener can capture it.
            final int position = i;
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Throws IllegalStateException if setViewPager has not been called yet.
                    setCurrentItem(position);
                }
            });
            indicatorContainer.addView(icon, params);
        }
    }

    /**
     * pager must not be null. Passing the pager that is already bound does nothing, and a pager
     * without an adapter is rejected.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager == pager) {
            return;
        }

        // Unregistering from the previous pager stops its page changes from reaching this view.
        if (viewPager != null) {
            //Clear us from the old pager.
            viewPager.removeOnPageChangeListener(this);
        }
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    /**
     * Moves the pager and updates the dots at once, without waiting for onPageSelected.
     */
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        setCurrentIndicator(item);
    }

    private void setCurrentIndicator(int item) {
        // Guards against a call before the container is inflated.
        if (indicatorContainer == null) return;

        int count = indicatorContainer.getChildCount();
        // Every dot is reset to gray, then the selected one turns red. An item with no matching
        // dot leaves every dot gray.
        for (int i = 0; i < count; i++) {
            ((ImageView) indicatorContainer.getChildAt(i)).setImageResource(R.drawable.gray_oval);
        }

        // An index outside the dots, such as 5 when there are 3 dots, leaves all dots gray.
        if (item < 0 || item >= count) return;
        ((ImageView) indicatorContainer.getChildAt(item)).setImageResource(R.drawable.red_oval);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Called by the bound pager, including after setCurrentItem, which keeps the red dot on the
     * selected page.
     */
    @Override
    public void onPageSelected(int position) {
        setCurrentIndicator(position);
    }
}
