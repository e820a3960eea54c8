package com.lanrovan.creditcardmgr.app.fragment;

import android.view.View;

/**
 * Retry on the failure view reruns the full home refresh, including the login and version checks.
 */
class HomeTabFragment$1 implements View.OnClickListener {
    final HomeTabFragment fragment;

    HomeTabFragment$1(HomeTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.refreshHome();
    }
}
