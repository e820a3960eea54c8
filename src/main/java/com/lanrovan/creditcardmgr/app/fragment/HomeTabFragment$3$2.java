package com.lanrovan.creditcardmgr.app.fragment;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import unnamed.ExtraKeys;
import unnamed.ViewUtil;

class HomeTabFragment$3$2 extends WacErrorListener {
    final HomeTabFragment$3 parent;

    HomeTabFragment$3$2(HomeTabFragment$3 parent) {
        this.parent = parent;
    }

    @Override
    public void onErrorResponse(WacError error) {
        // Overview failed, so this falls back to the count saved from the list response that just
        // succeeded.
        this.parent.fragment.cardCount = this.parent.fragment.settingsStore.getInt("ALL_CARD_NUM");
        // A zero or negative count shows the no-card page and stops forcing loads.
        if (this.parent.fragment.cardCount <= 0) {
            this.parent.transaction.replace(R.id.all_card_loading, this.parent.fragment.noCardFragment);
            this.parent.fragment.isLoading = false;
            this.parent.fragment.settingsStore.putBoolean("need_loaded", false);
        } else {
            this.parent.transaction.replace(R.id.all_card_loading, this.parent.fragment.addCardFragment);
        }
        // A destroyed manager skips the commit and leaves any pending jump for a later load.
        if (!this.parent.manager.isDestroyed()) {
            this.parent.transaction.commitAllowingStateLoss();
            ViewUtil.hide(this.parent.fragment.failView);
            ViewUtil.show(this.parent.fragment.loadingView);
            if (this.parent.fragment.jumpPending) {
                this.parent.fragment.jumpPending = false;
                ExtraKeys.performJump(this.parent.fragment.getActivity());
            }
        }
    }
}
