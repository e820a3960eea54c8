package com.jalvotra.financessdk.app.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

import unnamed.PullRefreshChecks;
import unnamed.PullRefreshHandler;

class PreviousSoldOutFragment$2 implements PullRefreshHandler {
    final PreviousSoldOutFragment fragment;

    PreviousSoldOutFragment$2(PreviousSoldOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override public boolean canRefresh(PtrFrameLayout frame, View content, View header) {
        return PullRefreshChecks.canContentPullDown(frame, content, header);
    }

    @Override public void onRefresh(PtrFrameLayout frame) {
        // Re-requests the tab currently held in typeTab; its tabId decides which products reload.
        PreviousSoldOutFragment.requestProductsOf(this.fragment, this.fragment.typeTab.tabId);
    }
}
