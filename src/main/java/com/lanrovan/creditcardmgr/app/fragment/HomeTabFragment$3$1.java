package com.lanrovan.creditcardmgr.app.fragment;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.vo.CardOverView;

import unnamed.ExtraKeys;
import unnamed.ViewUtil;

class HomeTabFragment$3$1 implements Response.Listener<CardOverView> {
    final HomeTabFragment$3 parent;

    HomeTabFragment$3$1(HomeTabFragment$3 parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(CardOverView t) {
        //网络获得的最新信用卡个数
        parent.fragment.cardCount = t.getCardCount();
        // The overview count overrides the list size saved just before, so the stored count
        // follows the overview.
        parent.fragment.settingsStore.putString("ALL_CARD_NUM", parent.fragment.cardCount + "");
        // A zero or negative count shows the no-card page and stops forcing loads on later
        // refreshes.
        if (parent.fragment.cardCount <= 0) {
            parent.transaction.replace(R.id.all_card_loading, parent.fragment.noCardFragment);
            parent.fragment.isLoading = false;
            parent.fragment.settingsStore.putBoolean("need_loaded", false);
        } else {
            parent.transaction.replace(R.id.all_card_loading, parent.fragment.addCardFragment);
        }
        // When the child manager is destroyed, the commit, the view changes and the pending jump
        // are all skipped.
        if (!parent.manager.isDestroyed()) {
            parent.transaction.commitAllowingStateLoss();
            ViewUtil.hide(parent.fragment.failView);
            ViewUtil.show(parent.fragment.loadingView);
            if (parent.fragment.jumpPending) {
                parent.fragment.jumpPending = false;
                ExtraKeys.performJump(parent.fragment.getActivity());
            }
        }
    }
}
