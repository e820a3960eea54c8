package unnamed;

import android.support.v4.view.ViewPager;

/** Page-change listener the forum's tab strip forwards its pager's events to. */
public interface PageChangeListener extends ViewPager.OnPageChangeListener {
}
