/*
 * Base fragment that reports page visibility: each resume records the page with PageTracker and
 * starts a stats session, pause ends that session, and stop leaves the tracked page.
 */
package com.lanrovan.android.billimport.page;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import unnamed.PageStatsHelper;
import unnamed.PageTracker;

public abstract class BaseFragment extends Fragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.trackPage(this);
        // getClass() resolves the concrete subclass, so each subclass is counted under its own
        // page name; onPause resolves the same name, which pairs start and end.
        PageStatsHelper.onPageStart(PageTracker.resolvePageName(this.getClass()));
    }

    @Override
    public void onStop() {
        super.onStop();
        PageTracker.leavePage(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatsHelper.onPageEnd(PageTracker.resolvePageName(this.getClass()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
