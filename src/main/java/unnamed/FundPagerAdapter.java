package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

import com.jalvotra.caimibbssdk.BBSMoneySaidFragment;

import java.util.ArrayList;

/** The pages of a fund's forum on the forum's tab strip: all posts about the fund, and the user's own posts. */
public class FundPagerAdapter extends TabPagerAdapter {
    private static final String[] TITLES = {"讨论", "我的"};
    private static final int[] PAGE_TYPES = {-1, 5};
    private final SparseArray<Fragment> pages;

    public FundPagerAdapter(FragmentManager fm, String fundCode, String marketCode) {
        this(fm, pages(fundCode, marketCode));
    }

    private FundPagerAdapter(FragmentManager fm, SparseArray<Fragment> pages) {
        super(fm, pages, TITLES, new ArrayList<Topic>());
        this.pages = pages;
    }

    private static SparseArray<Fragment> pages(String fundCode, String marketCode) {
        SparseArray<Fragment> pages = new SparseArray<>();
        for (int i = 0; i < TITLES.length; i++) {
            BBSMoneySaidFragment page = new BBSMoneySaidFragment();
            Bundle args = new Bundle();
            args.putString("code", fundCode);
            args.putString("mc", marketCode);
            args.putInt("page_type", PAGE_TYPES[i]);
            page.setArguments(args);
            pages.put(i, page);
        }
        return pages;
    }

    /** The pages on screen load their first page again. */
    public void refresh() {
        for (int i = 0; i < pages.size(); i++) {
            BBSMoneySaidFragment page = (BBSMoneySaidFragment) pages.valueAt(i);
            if (page.isAdded()) {
                page.refresh();
            }
        }
    }
}
