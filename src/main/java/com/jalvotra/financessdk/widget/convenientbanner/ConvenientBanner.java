package com.jalvotra.financessdk.widget.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import unnamed.BannerHolder;
import unnamed.BannerItem;
import unnamed.PageIndicatorAlign;
import unnamed.ViewHolderCreator;

/**
 * Banner pager of the finance pages: one page per item (built by the holder the creator makes), a
 * row of dots for the shown page, and turning to the next page at a fixed interval.
 */
public class ConvenientBanner extends FrameLayout {
    private final ViewPager pager;
    private final LinearLayout indicator;
    private ViewHolderCreator creator;
    private List<BannerItem> items;
    private int[] indicatorRes;
    private long interval;
    private boolean turning;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (turning && items != null && items.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size());
                postDelayed(this, interval);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    public ConvenientBanner setPages(ViewHolderCreator creator, List<BannerItem> items) {
        this.creator = creator;
        this.items = items;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return ConvenientBanner.this.items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                BannerHolder holder = (BannerHolder) ConvenientBanner.this.creator.createHolder();
                View page = holder.createView(container.getContext());
                holder.updateUI(container.getContext(), position, ConvenientBanner.this.items.get(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        return this;
    }

    public ConvenientBanner setPageIndicator(int[] res) {
        indicatorRes = res;
        showIndicator(pager.getCurrentItem());
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.gravity = Gravity.BOTTOM | (align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? Gravity.LEFT
                : align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
        indicator.setLayoutParams(params);
        return this;
    }

    /** The items changed: pages and dots are built again. */
    public void refreshPages(List<BannerItem> items) {
        this.items = items;
        pager.getAdapter().notifyDataSetChanged();
        showIndicator(pager.getCurrentItem());
    }

    public int getPageCount() {
        return items == null ? 0 : items.size();
    }

    public void startTurning(long interval) {
        stopTurning();
        this.interval = interval;
        turning = true;
        postDelayed(turn, interval);
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turn);
    }

    private void showIndicator(int position) {
        indicator.removeAllViews();
        if (indicatorRes == null || items == null || items.size() < 2) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(indicatorRes[i == position ? 1 : 0]);
            dot.setPadding(4, 0, 4, 8);
            indicator.addView(dot);
        }
    }
}
