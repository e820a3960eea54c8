package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.jalvotra.caimibbssdk.BBSMainWebFragment;

import java.util.ArrayList;

/**
 * Pages of the forum home: one web page (BBSMainWebFragment) per subscribed or fixed forum. A page
 * loads its links only once it has been selected (setPageReady).
 */
public class ForumPagerAdapter extends TabPagerAdapter {
    private final ArrayList<ForumItem> forums = new ArrayList<ForumItem>();
    private final SparseArray<BBSMainWebFragment> pages = new SparseArray<BBSMainWebFragment>();

    public ForumPagerAdapter(Activity activity, FragmentManager fm, ArrayList<ForumItem> forums) {
        super(fm);
        setForums(forums);
    }

    /** Keeps the forums shown on the tab bar: subscribed ones and those that cannot be removed. */
    public void setForums(ArrayList<ForumItem> all) {
        forums.clear();
        for (ForumItem item : all) {
            if (item.subscribed || !item.removable) {
                forums.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        ForumItem item = forums.get(position);
        BBSMainWebFragment fragment = new BBSMainWebFragment();
        Bundle args = new Bundle();
        args.putString("from_url", item.url);
        args.putString("arg_page_id", item.id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BBSMainWebFragment fragment = (BBSMainWebFragment) super.instantiateItem(container, position);
        pages.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pages.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return forums.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return forums.get(position).name;
    }

    @Override
    public void onTabSelected(int position) {
        onPageSelected(position);
    }

    public void onPageSelected(int position) {
        BBSMainWebFragment page = pages.get(position);
        if (page != null) {
            page.setPageReady(true);
        }
    }

    public void reload(int position) {
        BBSMainWebFragment page = pages.get(position);
        if (page != null && page.getWebView() != null) {
            page.getWebView().reload();
        }
    }

    /** Ids of the forums shown, in tab order, comma separated. */
    public String getPlateOrder() {
        StringBuilder order = new StringBuilder();
        for (ForumItem item : forums) {
            if (order.length() > 0) order.append(',');
            order.append(item.id);
        }
        return order.toString();
    }
}
