/*
 * Builds a two-page pager holding a MaxInterestFreeFragment and a CardSummaryFragment, both given
 * the same argument bundle. It hands the pager, tab strip, cursor image and page list to
 * BaseViewPagerFragment through the create* overrides. onCreate fills the page list before calling
 * super.onCreate, and onCreateView looks up the views and wires the click handlers. The two text
 * tabs switch pages, and the header container closes the host activity. The visible page index
 * travels as "currentItem" inside a bundle that onSaveInstanceState stores and onCreate reads
 * back, so both must keep using the key "view_pager_arguments".
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;

import java.util.ArrayList;
import java.util.List;

public class CardContainerFragment extends BaseViewPagerFragment {
    private ViewPager viewPager2;
    private LinearLayout tabLayout;
    private TextView firstTab;
    private TextView secondTab;
    private LinearLayout tabContainer;
    private ImageView headerImage;
    private View summaryContainer;
    private MaxInterestFreeFragment maxInterestFreeFragment;
    private CardSummaryFragment cardSummaryFragment;
    /**
     * Page list returned by createFragments. Its order sets the page indexes, 0 for the
     * interest-free page and 1 for the summary page, which getViewLocation relies on.
     */
    private List<BaseFragment> fragments2 = new ArrayList<BaseFragment>();

    /**
     * Start page. It stays 0 when there are no arguments or the bundle lacks "currentItem".
     */
    private int currentItem = 0;

    /**
     * Each call appends two new pages to fragments2 without clearing it, so it runs once per
     * instance, from onCreate. A null bundle leaves both pages without arguments and selects page
     * 0.
     */
    public void initFragments(Bundle arguments) {
        maxInterestFreeFragment = new MaxInterestFreeFragment();
        cardSummaryFragment = new CardSummaryFragment();

        if (arguments != null) {
            currentItem = arguments.getInt("currentItem", 0);
            maxInterestFreeFragment.setArguments(arguments);
            cardSummaryFragment.setArguments(arguments);
        }

        fragments2.add(maxInterestFreeFragment);
        fragments2.add(cardSummaryFragment);

        // Receives the restored or passed index, for example 1 when the saved state recorded the
        // summary page.
        setSelectedIndex(currentItem);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // After recreation the saved bundle is used instead of getArguments(), so the pages
        // receive the bundle that onSaveInstanceState wrote, including the updated "currentItem".
        if (savedInstanceState != null) {
            Bundle bundle = savedInstanceState.getBundle("view_pager_arguments");
            initFragments(bundle);
        } else {
            initFragments(getArguments());
        }
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so its root layout params are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_max_interest_free, null);
        // Must run before setListeners, which dereferences the views found here.
        getTitleOffset(view);
        setListeners();
        return view;
    }

    /**
     * 获取页面控件
     */
    private void getTitleOffset(View view) {
        summaryContainer = view.findViewById(R.id.free_interest_title_container);
        headerImage = (ImageView) view.findViewById(R.id.free_interest_title_image);
        viewPager2 = (ViewPager) view.findViewById(R.id.deal_inventory_pager);
        tabLayout = (LinearLayout) view.findViewById(R.id.deal_inventory_tab);
        firstTab = (TextView) view.findViewById(R.id.free_interest_tab);
        secondTab = (TextView) view.findViewById(R.id.summary_tab);
        tabContainer = (LinearLayout) view.findViewById(R.id.free_interest_title_tab);
    }


    private void setListeners() {
        summaryContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addLayoutListener finishes the hosting activity, so tapping the header container
                // leaves this screen.
                addLayoutListener();
            }
        });
        firstTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewLocation(v);
            }
        });
        secondTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewLocation(v);
            }
        });
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the visible page under "currentItem" in the arguments bundle, or in a new bundle
        // when there are no arguments. That bundle is saved under the key that onCreate reads back.
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        // viewPager2 is only assigned in onCreateView, so saving state relies on the view having
        // been created.
        arguments.putInt("currentItem", viewPager2.getCurrentItem());
        outState.putBundle("view_pager_arguments", arguments);
        super.onSaveInstanceState(outState);
    }

    public void addLayoutListener() {
        getActivity().finish();
    }

    @Override
    public List<BaseFragment> createFragments() {
        return fragments2;
    }

    @Override
    public LinearLayout createTitleLayout() {
        return tabLayout;
    }

    @Override
    public ViewPager createViewPager() {
        return viewPager2;
    }

    @Override
    public ImageView createCursor() {
        return headerImage;
    }

    /**
     * Maps a tab view id to a fixed page index: free_interest_tab to 0 and summary_tab to 1. Any
     * other view id is ignored.
     */
    public void getViewLocation(View view) {
        switch (view.getId()) {
            case R.id.free_interest_tab:
                viewPager2.setCurrentItem(0);
                break;
            case R.id.summary_tab:
                viewPager2.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

}
