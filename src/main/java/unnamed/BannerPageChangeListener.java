/*
 * Adds no members; it only gives ViewPager.OnPageChangeListener a separate named type.
 */
package unnamed;

import android.support.v4.view.ViewPager;

public interface BannerPageChangeListener extends ViewPager.OnPageChangeListener {
}
