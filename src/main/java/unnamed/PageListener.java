package unnamed;

import android.support.v4.view.ViewPager;

import com.jalvotra.caimibbssdk.widget.PagerSlidingTabStrip;

/**
 * The forum tab strip's own pager listener: marks the selected tab and hands every event on to the
 * strip's PageChangeListener.
 */
public class PageListener implements ViewPager.OnPageChangeListener {
    private final PagerSlidingTabStrip strip;

    public PageListener(PagerSlidingTabStrip strip, Object unused) {
        this.strip = strip;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (strip.pageChangeListener != null) {
            strip.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        strip.populateTabs(position);
        if (strip.pageChangeListener != null) {
            strip.pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (strip.pageChangeListener != null) {
            strip.pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
