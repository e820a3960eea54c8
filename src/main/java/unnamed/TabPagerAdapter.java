package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import java.util.ArrayList;

/**
 * Pager adapter of the forum's tab strips: one fragment per tab, titled by the titles given;
 * onTabSelected is told which tab came to the front.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private SparseArray<Fragment> fragments;
    private String[] titles;

    protected TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public TabPagerAdapter(FragmentManager fm, SparseArray<Fragment> fragments, String[] titles, ArrayList<Topic> choices) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments.get(position);
        if (fragment.getArguments() == null) {
            android.os.Bundle args = new android.os.Bundle();
            args.putInt("position", position);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    public void onTabSelected(int position) {
    }
}
