package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pager adapter of the forum's tab strips: one fragment per tab; onTabSelected is told which tab
 * came to the front so its page can be shown.
 */
public abstract class TabPagerAdapter extends FragmentStatePagerAdapter {
    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public abstract void onTabSelected(int position);
}
