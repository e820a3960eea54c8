package unnamed;

import android.support.v4.view.ViewPager;

import com.lanrovan.creditcardmgr.app.fragment.BaseViewPagerFragment;

/**
 * Moves a tabbed fragment's cursor under the page turned to, and tells the fragment.
 */
public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    private final BaseViewPagerFragment owner;

    public TabPageChangeListener(BaseViewPagerFragment owner, Object unused) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        BaseViewPagerFragment.moveCursorTo(owner, position);
        owner.onPageChanged(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
