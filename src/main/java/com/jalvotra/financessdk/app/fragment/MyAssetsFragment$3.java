package com.jalvotra.financessdk.app.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

import unnamed.PullRefreshChecks;
import unnamed.PullRefreshHandler;

/**
 * Pull-to-refresh handler for MyAssetsFragment.
 */
class MyAssetsFragment$3 implements PullRefreshHandler {
    final MyAssetsFragment fragment;

    MyAssetsFragment$3(MyAssetsFragment fragment) {
        this.fragment = fragment;
    }

    @Override public boolean canRefresh(PtrFrameLayout frame, View content, View header) {
        return PullRefreshChecks.canContentPullDown(frame, content, header);
    }

    /**
     * Same refresh and exposure tracking as onFragmentShow, so a pull behaves like showing the
     * fragment again.
     */
    @Override public void onRefresh(PtrFrameLayout frame) {
        this.fragment.refreshIfLoggedIn();
        this.fragment.exposureHelper.track(this.fragment.getActivity(), this.fragment.getSubscription(), 4, this.fragment.listView);
    }
}
