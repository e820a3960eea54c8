/*
 * Adapts the treasure SDK's chest screen: supplies its own layout and filters the grid and banner
 * items the SDK builds. When the view is created, it uses two string-array resources and the
 * current account to decide whether items with certain ids are hidden. buildGridItems and
 * buildBannerViews then drop those items while hideLoanItems is set. In dev and test builds it
 * also rewrites one grid item's page address to a fixed numbered page.
 */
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
import unnamed.EnvUtil;
import unnamed.ServiceItem.BannerItem;
import unnamed.ServiceItem.TreasureItem;
import unnamed.ServiceItemView;

public class TreasureInnerFragment extends TreasureNewFragment {

    private String[] names;
    private String[] rentNames;
    /**
     * Only ever set to true here. The two build methods read it, so it affects only items built
     * after onCreateView has run.
     */
    private boolean hideLoanItems = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initActionBar();
        names = this.getResources().getStringArray(R.array.hide_accounts);
        rentNames = this.getResources().getStringArray(R.array.hide_rent);
        // An account listed in hide_rent hides the filtered items only while
        // TagLoanList.isShowRent() is false; a listed account with rent shown keeps them.
        for (int i = 0; i < rentNames.length; i++) {
            if (TextUtils.equals(rentNames[i], AppContext.getCurrentAccount())) {
                if(!(TagLoanList.isShowRent())) {
                    hideLoanItems = true;
                }
            }
        }
        // An account listed in hide_accounts hides the filtered items with no further check,
        // whatever the rent check above decided.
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
    protected ArrayList<ServiceItemView> buildGridItems(ArrayList<TreasureItem> treasureDatas) {
        ArrayList<ServiceItemView> items = new ArrayList<>();
        for (TreasureItem data : treasureDatas) {
            // Ids 105, 110 and 128 form the filtered set. Any other id is always added; these
            // three are added only when hideLoanItems is false.
            if (data.id != 105L && data.id != 110L && data.id != 128L) {
                items.add(ServiceItemView.create(getActivity(), data));
            } else if(!hideLoanItems){
                if (data.id == 105L) {
                    // For id 105 the numbered page in the address is replaced in place on the
                    // item. For example, sites.portal.example/42/index.htm becomes
                    // .../1156/index.htm in dev or .../1157/index.htm in test. Other builds keep
                    // the address as received. The pattern ends at index.htm, so index.html
                    // addresses match too.
                    if (EnvUtil.isDevEnv()) {
                        data.url = data.url.replaceAll("sites.portal.example/\\d+/index.htm", "sites.portal.example/1156/index.htm");
                    } else if (EnvUtil.isTestEnv()) {
                        data.url = data.url.replaceAll("sites.portal.example/\\d+/index.htm", "sites.portal.example/1157/index.htm");
                    }
                }
                items.add(ServiceItemView.create(getActivity(), data));
            }
        }
        return items;
    }

    @Override
    protected ArrayList<View> buildBannerViews(ArrayList<BannerItem> treasureData) {
        ArrayList<View> items = new ArrayList<>();
        for (BannerItem vo : treasureData) {
            // Banners with ids 623 and 343 follow the same rule as the grid's filtered ids, and
            // every kept banner is rendered with createView(2).
            if(vo.id != 623L && vo.id != 343L){
                ServiceItemView.create(getActivity(), vo);
                View view = ServiceItemView.create(getActivity(), vo).createView(2);
                items.add(view);
            } else if(!hideLoanItems) {
                ServiceItemView.create(getActivity(), vo);
                View view = ServiceItemView.create(getActivity(), vo).createView(2);
                items.add(view);
            }
        }
        return items;
    }

}
