package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanrovan.creditcardmgr.app.fragment.BaseViewPagerFragment;

/**
 * The pages of a tabbed fragment, in the order the fragment lists them.
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {
    private final BaseViewPagerFragment owner;

    public TabFragmentAdapter(BaseViewPagerFragment owner, FragmentManager manager) {
        super(manager);
        this.owner = owner;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) BaseViewPagerFragment.getFragments(owner).get(position);
    }

    @Override
    public int getCount() {
        return BaseViewPagerFragment.getFragments(owner).size();
    }
}
