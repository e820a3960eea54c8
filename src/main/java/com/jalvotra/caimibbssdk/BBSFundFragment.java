/*
 * Shows a fund's pages in a ViewPager under a tab indicator, built from the "code" and "mc"
 * fragment arguments. Its adapter is refreshed whenever the fragment resumes and whenever the
 * already selected tab is tapped again.
 */
package com.jalvotra.caimibbssdk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.jalvotra.caimibbssdk.widget.BBSTabPageIndicator;

import unnamed.FundPagerAdapter;
import unnamed.OnSameTabClickListener;

public class BBSFundFragment extends Fragment {
	private View rootView = null;

	FundPagerAdapter pagerAdapter;
	private String fundCode = "";
	private String marketCode = "";

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
	    return super.onCreateAnimation(transit, enter, nextAnim);
	}

	/**
	 * 即为Fragment加载布局时调用的方法
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The theme wrapper makes views inflated from here, including the tab indicator, pick up
		// the styles of that theme.
		inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.Theme_BBSPageIndicatorDefaults));
		// With no container no view is built, so pagerAdapter stays null and the null checks in
		// onResume and the tab listener skip the refresh.
		if (container == null) {
			return null;
		}

		rootView = inflater.inflate(R.layout.bbs_fund_view, null);
		ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
		// Requires arguments to be set; if a key is missing, null is passed on to the adapter.
		fundCode = getArguments().getString("code");
		marketCode = getArguments().getString("mc");

		pagerAdapter = new FundPagerAdapter(getChildFragmentManager(),
				fundCode, marketCode);
		pager.setAdapter(pagerAdapter);

		BBSTabPageIndicator indicator = (BBSTabPageIndicator) rootView.findViewById(R.id.indicator);
		indicator.setViewPager(pager);
        // Tapping the tab already shown reloads the pages instead of doing nothing.
        indicator.setOnSameTabClickListener(new OnSameTabClickListener() {
            @Override
            public void onSameTabClick(int position) {
                if (pagerAdapter != null) {
                    pagerAdapter.refresh();
                }    
            }
        });
		return rootView;
	}

	/**
	 * 当Fragment可见的时候会走这里
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (pagerAdapter != null) {
            pagerAdapter.refresh();
        }
	}

}
