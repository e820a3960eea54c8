/*
 * Adds no members to ViewPager.OnPageChangeListener; implementers supply its page callbacks.
 */
package unnamed;

import android.support.v4.view.ViewPager;

public interface ViewPagerListener extends ViewPager.OnPageChangeListener {
}
