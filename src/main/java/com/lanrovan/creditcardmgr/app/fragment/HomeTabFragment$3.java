package com.lanrovan.creditcardmgr.app.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.mode.helper.ThreadHelper;
import com.lanrovan.creditcardmgr.vo.ListData.ListCreditCard;

import java.util.List;

import unnamed.JsonUtils;
import unnamed.ApiClient2;
import unnamed.CollectionUtils;

/**
 * Card list success saves the count and the list, then asks for the overview. That callback
 * commits the shared transaction.
 */
class HomeTabFragment$3 implements Response.Listener<ListCreditCard> {
    final HomeTabFragment fragment;
    final FragmentTransaction transaction;
    final FragmentManager manager;

    HomeTabFragment$3(HomeTabFragment fragment, FragmentTransaction ft, FragmentManager manager) {
        this.fragment = fragment;
        this.transaction = ft;
        this.manager = manager;
    }

    @Override
    public void onResponse(ListCreditCard t) {
        // Bill refresh flags are cleared on every successful list, not only when the refresh timer
        // is due.
        fragment.clearBillRefreshCache();
        List list = t.getList();
        // A null or empty list stores 0 and turns off forced loading.
        if (!CollectionUtils.isEmpty(list)) {
            //保存卡数目
            fragment.settingsStore.putString("ALL_CARD_NUM", list.size() + "");
        } else {
            fragment.settingsStore.putString("ALL_CARD_NUM", "0");
            fragment.settingsStore.putBoolean("need_loaded", false);
        }
        //缓存credit_account文件
        String content = new JsonUtils().toJson(list);
        ThreadHelper.startSaveFile(content,
                "credit_account.json");
        //获得卡界面信息
        ApiClient2.getInstance(fragment.getActivity())
                .requestCardOverview(new HomeTabFragment$3$1(this), new HomeTabFragment$3$2(this));
    }
}
