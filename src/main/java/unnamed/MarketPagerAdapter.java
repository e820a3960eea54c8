package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.jalvotra.financessdk.app.fragment.FinanceListFragment;
import com.jalvotra.financessdk.app.fragment.FpListFragment;
import com.sdk.finances.http.model.FpTabBean;

import java.util.ArrayList;
import java.util.List;

/** The finance market's pages: one product list per tab (its id goes to the list as FpListFragment.TAB_ID). */
public class MarketPagerAdapter extends FragmentStatePagerAdapter {
    private final List<FpTabBean> tabs = new ArrayList<>();
    private final SparseArray<Fragment> pages = new SparseArray<>();

    public MarketPagerAdapter(Fragment host, FragmentManager fm) {
        super(fm);
    }

    public void setTabs(List<FpTabBean> list) {
        tabs.clear();
        tabs.addAll(list);
        notifyDataSetChanged();
    }

    public Fragment getFragment(int position) {
        return pages.get(position);
    }

    /** The tab's position, found by its id; -1 when it is not shown. */
    public int getPositionOf(FpTabBean tab) {
        for (int i = 0; tab != null && i < tabs.size(); i++) {
            if (tabs.get(i).getClassifyId() == tab.getClassifyId()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment page = new FinanceListFragment();
        Bundle args = new Bundle();
        args.putInt(FpListFragment.TAB_ID, tabs.get(position).getClassifyId());
        page.setArguments(args);
        return page;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment page = (Fragment) super.instantiateItem(container, position);
        pages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pages.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getClassifyName();
    }
}
