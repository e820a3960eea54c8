/*
 * Shows the card area: it hosts a HasCardFragment as a child in home_layout, wires the add-card
 * button, and shows or hides a top banner image. The banner comes from a JSON config read from the
 * encoded file store. That config is parsed once in onCreate and used when the view is built. Each
 * TopBannerEvent from the app event bus re-reads the config and re-evaluates the banner. The
 * fragment registers on that bus in onCreate, unregisters in onDestroy, and passes activity
 * results on to the hosted HasCardFragment.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovan.android.miragetank.MirageTankSDK;
import com.lanrovan.android.miragetank.MirageTankType;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.ui.view.BIDraweeView;
import com.lanrovan.creditcardmgr.vo.ListData.ListCardTopBanner;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppGlobals;
import unnamed.FileCache;
import unnamed.CardNavigator;
import unnamed.DimenUtils;
import unnamed.EncodedFileStore;
import unnamed.EventTracker2;
import unnamed.JsonParser;
import unnamed.StatusBarHelper;
import unnamed.TabConfigHelper;
import unnamed.TopBannerEvent;

/**
 * @description 卡区
 */

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    TextView hasCardTv;
    View hasCardTvMore, hasCardTvMore1;
    ImageView addCardBtn;
    private final int mode = 0;

    LinearLayout titleLayout;


    private List<Fragment> fragments = new ArrayList<>();
    HasCardFragment hasCardFragment;


    BIDraweeView topBanner;
    ListCardTopBanner topBannerData;

    /**
     * Parses the banner config before any view exists. Any read or parse failure leaves
     * topBannerData null, and onCreateView handles that through its own catch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            final String topBannerContent = EncodedFileStore.readFile(AppGlobals.getContext(), "configurable_no_card\u2014");
            topBannerData = new JsonParser().fromJson(topBannerContent, ListCardTopBanner.class);
        } catch (Exception e) {
            topBannerData = null;
        }

        // isRegistered prevents a second registration. titleLayout is assigned only in
        // onCreateView, so registration here is skipped once this instance has built a view.
        if (!AppGlobals.getAppEventBus().isRegistered(this)&&titleLayout==null) {
            AppGlobals.getAppEventBus().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        StatusBarHelper.applyStatusBarStyle(getActivity(), false);
        // The statusBar spacer gets the device status bar height, so the views below it start
        // under the status bar whose style was just applied.
        View statusBarView = view.findViewById(R.id.statusBar);
        ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
        lp.height = DimenUtils.getStatusBarHeight(getActivity());
        statusBarView.setLayoutParams(lp);

        // A HasCardFragment is added to home_layout through the child fragment manager unless
        // one is already there.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment existing = fm.findFragmentById(R.id.home_layout);
        // After a state restore the child manager already holds the restored fragment, so reusing
        // it avoids stacking a second HasCardFragment in home_layout.
        if (existing instanceof HasCardFragment) {
            hasCardFragment = (HasCardFragment) existing;
        } else {
            hasCardFragment = new HasCardFragment();
            transaction.add(R.id.home_layout, hasCardFragment);
        }


        transaction.show(hasCardFragment);
        // Commits even after state was saved instead of throwing; in that case the transaction can
        // be lost when state is restored.
        transaction.commitAllowingStateLoss();


        titleLayout = (LinearLayout) view.findViewById(R.id.home_title_layout);
        hasCardTv = (TextView) view.findViewById(R.id.hascard_tv);
        hasCardTvMore = view.findViewById(R.id.hascard_tv_more);
        hasCardTvMore1 = view.findViewById(R.id.hascard_tv_more1);
        hasCardTvMore.setOnClickListener(this);
        hasCardTvMore1.setOnClickListener(this);
        addCardBtn = (ImageView) view.findViewById(R.id.add_card_btn);
        topBanner = (BIDraweeView) view.findViewById(R.id.top_banner);

        hasCardTv.setOnClickListener(this);

        addCardBtn.setOnClickListener(this);


        // The banner is shown only when all of these hold: the profile flag
        // isShowRedPointHomeTopApplyCard is true (default true), the first apply-card banner has a
        // non-empty ribbon URL, the type is not Pending, and a discover tab exists. A null
        // topBannerData or an empty banner list throws here, and the empty catch leaves the banner
        // as inflated.
        try {
            if (AppGlobals.getAppProfile().getBoolean("isShowRedPointHomeTopApplyCard", true)) {
                // 申卡入口点击气泡走马灯小图标
                if (!TextUtils.isEmpty(topBannerData.getApplyCardBanners().get(0).getRibbonUrl())) {
                    //提审期间隐藏
                    if (MirageTankSDK.getMirageTankType()==MirageTankType.Pending||!TabConfigHelper.hasDiscoverTab()){
                        topBanner.setVisibility(View.GONE);
                    }else {
                        topBanner.setUrl(topBannerData.getApplyCardBanners().get(0).getRibbonUrl());
                        topBanner.setVisibility(View.VISIBLE);
                    }


                }
            }
        } catch (Exception e) {
            
        }


        return view;
    }


    @Override
    public boolean shouldHandleBack() {

        return super.shouldHandleBack();
    }

    @Override
    public void onClick(View v) {


        if (v.getId() == R.id.add_card_btn) {
            EventTracker2.logEvent("MAIN_ICON_ADD");
            CardNavigator.openBillImport(getActivity(), "0123",-1);
            FileCache.get(getActivity()).putString("bind_card_in_type", "MAIN_ICON_ADD");
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; the check skips unregister when this instance
        // never registered.
        if (AppGlobals.getAppEventBus().isRegistered(this)) {
            AppGlobals.getAppEventBus().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Results delivered to this fragment are passed on to the hosted HasCardFragment; nothing is
     * forwarded before onCreateView has set it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (hasCardFragment != null)
            hasCardFragment.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Handles TopBannerEvent on the app event bus. Unlike onCreateView, it checks Pending and the
     * discover tab first and re-reads the config on every event. When the flag is off or the
     * ribbon URL is empty, it leaves the banner visibility unchanged. A failed read leaves
     * topBannerData null, so the get call throws and the outer catch ends the handler.
     */
    public void onEventMainThread(TopBannerEvent event) {
        try {


            if (MirageTankSDK.getMirageTankType()==MirageTankType.Pending||!TabConfigHelper.hasDiscoverTab()){
                topBanner.setVisibility(View.GONE);
            }else {
               // 申卡入口点击气泡走马灯小图标
                try {
                    final String topBannerContent = EncodedFileStore.readFile(AppGlobals.getContext(), "configurable_no_card\u2014");
                    topBannerData = new JsonParser().fromJson(topBannerContent, ListCardTopBanner.class);
                } catch (Exception e) {
                    topBannerData = null;
                }
                String ribbonUrl = topBannerData.getApplyCardBanners().get(0).getRibbonUrl();
                if (AppGlobals.getAppProfile().getBoolean("isShowRedPointHomeTopApplyCard", true)
                        && !TextUtils.isEmpty(ribbonUrl)) {
                    topBanner.setUrl(ribbonUrl);
                    topBanner.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
        }
    }




}
