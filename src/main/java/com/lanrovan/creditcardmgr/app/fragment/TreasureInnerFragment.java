package com.lanrovan.creditcardmgr.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.vo.TagLoanList;
import com.lanrovan.treasuresdk.ui.treasurechest.TreasureNewFragment;

import java.util.ArrayList;

import unnamed.AppContext;
import unnamed.EnvUtils;
import unnamed.ItemFactory;
import unnamed.TreasureData;
import unnamed.TreasureItem;
import unnamed.TreasureViewData;

public class TreasureInnerFragment extends TreasureNewFragment {

    private String[] names;
    private String[] rentNames;
    private boolean hideLoanItems = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initActionBar();
        names = this.getResources().getStringArray(R.array.hide_accounts);
        rentNames = this.getResources().getStringArray(R.array.hide_rent);
        for (int i = 0; i < rentNames.length; i++) {
            if (TextUtils.equals(rentNames[i], AppContext.getCurrentAccount())) {
                if(!(TagLoanList.isShowRent())) {
                    hideLoanItems = true;
                }
            }
        }
        for (int i = 0; i < names.length; i++) {
            if (TextUtils.equals(names[i], AppContext.getCurrentAccount())) {
                hideLoanItems = true;
            }
        }

        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ccm_fragment_treasure_custom;
    }

    @Override
    protected ArrayList<TreasureItem> buildItems(ArrayList<TreasureData> treasureDatas) {
        ArrayList<TreasureItem> items = new ArrayList<>();
        for (TreasureData data : treasureDatas) {
            if (data.id != 105L && data.id != 110L && data.id != 128L) {
                items.add(ItemFactory.createItem(getActivity(), data));
            } else if(!hideLoanItems){
                if (data.id == 105L) {
                    if (EnvUtils.isDevEnv()) {
                        data.url = data.url.replaceAll("sites.portal.example/\\d+/index.htm", "sites.portal.example/1156/index.htm");
                    } else if (EnvUtils.isTestEnv()) {
                        data.url = data.url.replaceAll("sites.portal.example/\\d+/index.htm", "sites.portal.example/1157/index.htm");
                    }
                }
                items.add(ItemFactory.createItem(getActivity(), data));
            }
        }
        return items;
    }

    @Override
    protected ArrayList<View> buildViews(ArrayList<TreasureViewData> treasureData) {
        ArrayList<View> items = new ArrayList<>();
        for (TreasureViewData vo : treasureData) {
            if(vo.id != 623L && vo.id != 343L){
                ItemFactory.createViewItem(getActivity(), vo);
                View view = ItemFactory.createViewItem(getActivity(), vo).createView(2);
                items.add(view);
            } else if(!hideLoanItems) {
                ItemFactory.createViewItem(getActivity(), vo);
                View view = ItemFactory.createViewItem(getActivity(), vo).createView(2);
                items.add(view);
            }
        }
        return items;
    }

}
