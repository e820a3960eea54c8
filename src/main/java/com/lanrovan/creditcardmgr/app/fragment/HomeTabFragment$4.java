package com.lanrovan.creditcardmgr.app.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import unnamed.ExtraKeys;

/**
 * Card list failure shows the cached page and the error dialog, then runs any pending jump.
 */
class HomeTabFragment$4 extends WacErrorListener {
    final HomeTabFragment fragment;
    final FragmentManager manager;
    final FragmentTransaction transaction;

    HomeTabFragment$4(HomeTabFragment aHomeTabFragment, FragmentManager aFragmentManager, FragmentTransaction aFragmentTransaction) {
        this.fragment = aHomeTabFragment;
        this.manager = aFragmentManager;
        this.transaction = aFragmentTransaction;
    }

    @Override
    public void onErrorResponse(WacError error) {
        // Cleared before the fallback so later refreshes with no stored cards show the no-card
        // page at once.
        fragment.settingsStore.putBoolean("need_loaded", false);
        fragment.onLoadFailed(error, this.manager, this.transaction);
        // Runs even when onLoadFailed returned early without a dialog.
        if (fragment.jumpPending) {
            fragment.jumpPending = false;
            ExtraKeys.performJump(fragment.getActivity());
        }
    }
}
