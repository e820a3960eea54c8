/*
 * Hosts the app's bottom tabs in a FragmentTabHost whose tab fragments are children of this
 * fragment. On top of the tabs it manages login overlays, a bill-import progress banner, privacy
 * agreement dialogs and a bind-card dialog. onCreateView builds the view model and the tab config
 * presenter, runs a privacy check chosen by login state, creates the home and me tabs, and
 * registers on the app event bus; view model observers then toggle red dots on the tab indicators.
 * onResume refreshes the presenter and view model, rebuilds the tabs once after it detects a
 * login, and shows or hides the login overlays. The refresh banner updates through a
 * BillImportManager listener, which is added while logged in or after a ParsingEvent and removed
 * in onPause.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.wacai.webview.WebViewSDK;
import com.android.lanrovan.webview.app.WacWebViewFragment;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.ApplicationLike;
import com.lanrovan.creditcardmgr.app.fragment.viewmodel.MainContainerViewModel;
import com.lanrovan.creditcardmgr.ui.view.FragmentTabHost;
import com.lanrovan.creditcardmgr.ui.view.RefreshTopView;
import com.lanrovan.creditcardmgr.vo.AgreementIntrod;
import com.lanrovan.creditcardmgr.vo.JsonBoolean;
import com.lanrovan.creditcardmgr.vo.SecretUpdate;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import unnamed.AccountSession;
import unnamed.AppEvent;
import unnamed.AppGlobals;
import unnamed.AppUtils;
import unnamed.BaseConfirmDialog;
import unnamed.BillImportManager;
import unnamed.CreditCardApi;
import unnamed.DialogStyles;
import unnamed.EvaluationDialog;
import unnamed.EventTracker2;
import unnamed.ExtJsonObject;
import unnamed.FileCache2;
import unnamed.FlagState;
import unnamed.FlagStore;
import unnamed.GuideEvaluationPrefs;
import unnamed.HostSdkManager;
import unnamed.LoginNavigator;
import unnamed.LoginSuccessBridge;
import unnamed.Logger;
import unnamed.MainTabView;
import unnamed.NeedBindCardDialog;
import unnamed.NeutronError;
import unnamed.NeutronManage;
import unnamed.ParsingEvent;
import unnamed.PrivacyPolicyDialog;
import unnamed.RouterCallback;
import unnamed.StatusBarHelper;
import unnamed.MmkvStoreManager;
import unnamed.StringHolder;
import unnamed.StringUtils2;
import unnamed.TabConfigPresenter;
import unnamed.TabConstants;
import unnamed.UserAgreementManager;
import unnamed.ViewUtils;

/**
 * @description 主界面Tab
 */

public class MainContainerFragment extends BaseFragment implements MainTabView {


    /**
     * Static description of one tab. rebuildTabs attaches viewHolder each time it recreates the
     * indicators, so setNewsShown works only after that, once viewHolder is non-null.
     */
    class TabInfo {
        public TabHolder viewHolder;
        public final String tag;
        public final int titleRes;
        public final int iconRes;
        public final Class<?> fragmentClass;
        public final Class<?> extraClass;

        TabInfo(final String tag, final int iconRes, final int titleRes, Class<?> fragmentClass, Class<?> extraClass) {
            this.tag = tag;
            this.titleRes = titleRes;
            this.iconRes = iconRes;
            this.fragmentClass = fragmentClass;
            this.extraClass = extraClass;
        }

        public void setViewHolder(TabHolder holder) {
            this.viewHolder = holder;
        }

        public void setNewsShown(boolean show) {
            viewHolder.setNewsIndicator(show);
        }
    }

    /**
     * Views of one inflated tab indicator. enabled is never changed in this class, so the news dot
     * follows show alone; selected only records the last requested state.
     */
    class TabHolder {
        public final View view;
        public final View iconView;
        public final View titleView;
        public final View newsView;
        private boolean enabled = true;
        private boolean selected = false;

        private TabHolder(View tabView, View iconView, View titleView, View newsView) {
            this.view = tabView;
            this.iconView = iconView;
            this.titleView = titleView;
            this.newsView = newsView;
        }

        public void setNewsIndicator(boolean show) {
            selected = show;
            if (enabled && show) {
                ViewUtils.show(newsView);
            } else {
                ViewUtils.hide(newsView);
            }
        }
    }

    /**
     * Inflates with the tab widget as parent for layout params but without attaching, because
     * setIndicator hands the view to the TabHost, which adds it itself.
     */
    private TabHolder createTabView(LayoutInflater inflater, int iconId, int titleId) {
        View tabView = inflater.inflate(R.layout.lay_item_main_tab, tabHost.getTabWidget(), false);
        TextView titleView = (TextView) tabView.findViewById(R.id.ivTabTitle);
        ImageView iconView = (ImageView) tabView.findViewById(R.id.ivTabIcon);
        ImageView newsView = (ImageView) tabView.findViewById(R.id.ivTabNews);
        titleView.setText(titleId);
        iconView.setImageResource(iconId);
        return new TabHolder(tabView, iconView, titleView, newsView);
    }


    private FragmentTabHost tabHost;
    /**
     * Tag the host should display. The tab change listener, rebuildTabs and StringHolder events
     * write it; selectCurrentTab applies it.
     */
    private String currentTabTag = TabConstants.defaultTab;

    private ArrayList<TabInfo> tabs;
    private TabInfo homeTab;
    private TabInfo meTab;

    private boolean ready = true;
    private boolean visible = true;
    private View loginTrans;
    private View loginTransAlt;
    private RefreshTopView refreshTop;
    private RouterCallback refreshCallback;
    /**
     * Login state remembered for onResume. Example: logged out at construction gives false. After
     * the user logs in, the next onResume sees true against false, stores true and rebuilds the
     * tabs once; later resumes while still logged in skip the rebuild.
     */
    private boolean lastSwitchState=HostSdkManager.getInstance().getHostInfo().isLoggedIn();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Log.v("JalvotraApplication",this + "   onCreateView");
        final View root = inflater.inflate(R.layout.fragment_main_container, container, false);
        // Scoped to this fragment, so a view recreated for the same fragment instance gets the
        // same view model, and init runs on it again.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(MainContainerViewModel.class);
        viewModel.init();
        guideHelper = new TabConfigPresenter(this);

        guideHelper.applyCachedTabConfig();
        // Logged-out users get the presenter's privacy version check; logged-in users get the
        // server-side agreement update check in checkPrivacyUpdate.
        if(!AccountSession.getInstance().isLoggedIn())
            guideHelper.checkPrivacyVersion(getActivity());
        else
            checkPrivacyUpdate();
        // Order matters. initViews finds tabHost, initTabs calls setup on it and creates homeTab
        // and meTab, and only then can rebuildTabsInternal add them; the observers are attached
        // after the tabs exist.
        initViews(root);
        initTabs();
        rebuildTabsInternal();
        maybeShowBindCard();
        observeViewModel();
        // Read once per view creation. onResume opens it at most once across launches, guarded by
        // a profile flag.
        channelLaunchUrl = getChannelLaunchUrl();

        if (!AppGlobals.getAppEventBus().isRegistered(this)) {
            AppGlobals.getAppEventBus().register(this);
        }
        return root;
    }
    /**
     * Asks the server whether the privacy agreement changed. Only an updated response leads to
     * fetching the content and showing the dialog; request errors are ignored, so nothing is
     * shown.
     */
    private void checkPrivacyUpdate(){
        CreditCardApi.getInstance(getActivity()).checkAgreementUpdated(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleSecretUpdate((SecretUpdate)response);
            }
            void handleSecretUpdate(SecretUpdate response){
                if (response.isPrivacyUpdated()) {
                    showAgreement(response.getUpdateAgreementVersion(),response.getTemplateCode());
                }
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {

            }
        });
    }
    /**
     * Fetches the agreement text, then shows it with the privacy page URL. agreementVersion and
     * templateCode are carried into the dialog so saveAgreement can record which version was
     * accepted.
     */
    private void showAgreement(final int agreementVersion, final String templateCode){
        CreditCardApi.getInstance(getActivity()).getAgreementContent(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleAgreement((AgreementIntrod)response);
            }
            void handleAgreement(AgreementIntrod response){
                showAgreementDialog(UserAgreementManager.getPrivacyPageUrl(), agreementVersion,templateCode,response.getContent());
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {

            }
        });
    }

    /**
     * Each LiveData boolean drives the news dot of the tab whose titleRes matches. The first state
     * targets tab_rent and also posts FlagState with the same value for each match; the second
     * targets tab_me. Changes that arrive while tabs is null are dropped.
     */
    private void observeViewModel() {
        viewModel.getFirstState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean value) {
                if (tabs == null) return;
                if (value) {
                    for (TabInfo tabItem : tabs) {
                        if (tabItem.titleRes == R.string.tab_rent) {
                            tabItem.setNewsShown(true);
                            AppGlobals.getApplicationInstance().getAppEventBus().post(new FlagState(true));
                        }
                    }
                } else {
                    for (TabInfo tabItem : tabs) {
                        if (tabItem.titleRes == R.string.tab_rent) {
                            tabItem.setNewsShown(false);
                            AppGlobals.getApplicationInstance().getAppEventBus().post(new FlagState(false));
                        }
                    }
                }
            }
        });
        viewModel.getSecondState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean value) {
                if (tabs == null) return;
                if (value) {
                    for (TabInfo tabItem : tabs) {
                        if (tabItem.titleRes == R.string.tab_me) {
                            tabItem.setNewsShown(true);
                        }
                    }
                } else {
                    for (TabInfo tabItem : tabs) {
                        if (tabItem.titleRes == R.string.tab_me) {
                            tabItem.setNewsShown(false);
                        }
                    }
                }
            }
        });

    }

    /**
     * Tab fragments live in flTabContent under the child fragment manager, so they belong to this
     * fragment and follow its lifecycle.
     */
    private void initTabs() {
        homeTab = new TabInfo(TabConstants.tabHome,R.drawable.bg_tab_home, R.string.tab_home, HomeFragment.class, null);
        meTab = new TabInfo(TabConstants.tabMe,R.drawable.bg_tab_me, R.string.tab_me, PersonInfoFragment.class, null);
        tabHost.setup(getActivity(), getChildFragmentManager(), R.id.flTabContent);
        tabHost.getTabWidget().setDividerDrawable(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        guideHelper.fetchTabConfig();
        viewModel.refresh();
        // While logged out, the remembered state is reset to false, which lets the next logged-in
        // resume detect the switch.
        if (!HostSdkManager.getInstance().getHostInfo().isLoggedIn()) {
            lastSwitchState=HostSdkManager.getInstance().getHostInfo().isLoggedIn();
        }
        if(HostSdkManager.getInstance().getHostInfo().isLoggedIn()){

            if (lastSwitchState!=HostSdkManager.getInstance().getHostInfo().isLoggedIn()) {
                lastSwitchState =HostSdkManager.getInstance().getHostInfo().isLoggedIn();
                rebuildTabsInternal();
            }
        // The channel URL opens only when it is non-empty, differs from the default page address,
        // and firstShowXiaowaLoan is still true. The flag is then set false, so it opens once.
        if (!StringUtils2.isNullOrEmpty(channelLaunchUrl)
                &&!("https://site.app.example/page/creditcarddefault").equals(channelLaunchUrl)){
        	boolean firstShowXiaowaLoan = ApplicationLike.getInstance().getAppProfile().getBoolean("firstShowXiaowaLoan",true);
            if (firstShowXiaowaLoan) {
                WebViewSDK.openWebView(getActivity(), channelLaunchUrl);
                ApplicationLike.getInstance().getAppProfile().putBoolean("firstShowXiaowaLoan",false);
            }
        }

            // Logged in: the overlays are hidden and the bill-import listener is added. onPause
            // removes it again, so it stays registered only while resumed.
            loginTrans.setVisibility(View.GONE);
            loginTransAlt.setVisibility(View.GONE);
        try{
            BillImportManager.getInstance().addListener(refreshCallback);
        }catch (Exception ex){}

        }
        else{
            // Logged out: the overlays are shown, and their click handlers launch login. The
            // listener is removed and the refresh banner hidden.
            loginTrans.setVisibility(View.VISIBLE);
            loginTransAlt.setVisibility(View.VISIBLE);
            BillImportManager.getInstance().removeListener(refreshCallback);
            refreshTop.setVisibility(View.GONE);
        }
        // Closes any bind-card dialog once a login is in place, for example after returning from
        // the login flow that the dialog started.
        dismissBindCardIfLoggedIn();
    }
    private void initViews(View root) {
        tabHost = (FragmentTabHost) root.findViewById(android.R.id.tabhost);
        loginTrans=root.findViewById(R.id.loginTrans);
        loginTransAlt=root.findViewById(R.id.loginTrans1);
        // Both overlays start the same login flow. On success, the activity intent's
        // is_goto_nocard extra is set false, need_loaded is stored in FileCache2 and the overlays
        // are hidden. The null check drops the callback when the fragment is no longer attached.
        loginTrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginNavigator.launchLogin(getActivity(), new LoginSuccessBridge() {
                    @Override
                    public void onLoginReady() {
                        if (getActivity()==null) return;
                        getActivity().getIntent().putExtra("is_goto_nocard", false);
                        FileCache2.getInstance(getActivity()).putBoolean("need_loaded",true);
                        loginTrans.setVisibility(View.GONE);
                        loginTransAlt.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
        loginTransAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginNavigator.launchLogin(getActivity(), new LoginSuccessBridge() {
                    @Override
                    public void onLoginReady() {
                        if (getActivity()==null) return;
                        getActivity().getIntent().putExtra("is_goto_nocard", false);
                        FileCache2.getInstance(getActivity()).putBoolean("need_loaded",true);
                        loginTrans.setVisibility(View.GONE);
                        loginTransAlt.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });

        refreshTop=(RefreshTopView)root.findViewById(R.id.refresh_top);
        refreshTop.setActivity(getActivity());

        // Listener handed to BillImportManager. onDone posts to the UI thread before touching
        // refreshTop, updates it only while the banner is visible, and drops data that fails to
        // parse as JSON.
        refreshCallback=new RouterCallback() {
            @Override
            public void onDone(final String data){
                if (getActivity()==null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                        if (refreshTop.getVisibility()==View.VISIBLE) {
                            refreshTop.updateStatus(new ExtJsonObject(data));
                        }
                        } catch (Exception ex) {
                        }
                    }
                });
            }
            @Override
            public void onError(NeutronError e) {

            }
        };
    }

    /**
     * Recreates every indicator and tab spec from tabs. Tab specs are added only while attached to
     * an activity, but colors, the change listener and the selection still run. Logged out always
     * selects home. Logged in restores the tag stored under tab_using in the default MMKV store
     * when it is non-empty; otherwise the first added tab stays selected.
     */
    public void rebuildTabs() {
        try {
            tabHost.clearAllTabs();
        } catch (NullPointerException e) {
        }
        if (getActivity()!=null&&isAdded()){
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            // only the home tab receives this fragment's arguments
            for (TabInfo tabInfo : tabs) {
                TabHost.TabSpec tab = tabHost.newTabSpec(tabInfo.tag);
                TabHolder tabView = createTabView(inflater, tabInfo.iconRes, tabInfo.titleRes);
                // Each rebuild starts every indicator with its news dot hidden.
                tabView.setNewsIndicator(false);
                tabInfo.setViewHolder(tabView);
                tab.setIndicator(tabView.view);
                if (tabInfo.titleRes == R.string.tab_home) {
                    tabHost.addTab(tab, tabInfo.fragmentClass, getArguments());
                } else {
                    tabHost.addTab(tab, tabInfo.fragmentClass, null);
                }
            }
        }

        updateTabColors();
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                updateTabColors();
                currentTabTag = s;
                if (GuideEvaluationPrefs.guideShown){
                    GuideEvaluationPrefs.guideShown = false;
                    final EvaluationDialog dialog = new EvaluationDialog(getContext());
                    dialog.show();
                }

                for (TabInfo tab : tabs) {
                    if (StringUtils2.contentEquals(currentTabTag, tab.tag)) {
                        if (tab == homeTab) {
                            StatusBarHelper.applyStatusBarStyle(getActivity(),false);
                            EventTracker2.logEvent("MAIN_TAB");
                        } else if (tab == meTab) {
                            StatusBarHelper.applyStatusBarStyle(getActivity(),false);
                            EventTracker2.logEvent("ME_TAB");
                        }
                    }
                }
            }
        });
        if(!HostSdkManager.getInstance().getHostInfo().isLoggedIn()){
            currentTabTag=TabConstants.tabHome;
            selectCurrentTab();
            return;
        }
        if(!TextUtils.isEmpty(MmkvStoreManager.getInstance().getDefaultStore().getString("tab_using"))) {
            currentTabTag = MmkvStoreManager.getInstance().getDefaultStore().getString("tab_using");
            selectCurrentTab();
        }
    }

    /**
     * Always resets tabs to exactly home then me. This order is the index order that TabHost and
     * updateTabColors use.
     */
    private void rebuildTabsInternal() {
        if (null == tabs) {
            tabs = new ArrayList<>();
        }
        tabs.clear();
        tabs.add(homeTab);
        tabs.add(meTab);
        rebuildTabs();
    }

    /**
     * Index i of the tab widget matches index i of the added tabs. Comparing with getCurrentTab
     * colors the selected title red and all others gray. Each indicator must contain ivTabTitle.
     */
    private void updateTabColors() {
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(R.id.ivTabTitle);
            if (tabHost.getCurrentTab() == i) {
                tv.setTextColor(AppUtils.getColorById(R.color.title_red));
            } else {
                tv.setTextColor(AppUtils.getColorById(R.color.index_tab_gray));
            }
        }
    }

    @Override
    public void onDestroy() {
        if (AppGlobals.getAppEventBus().isRegistered(this)) {
            AppGlobals.getAppEventBus().unregister(this);
        }
        super.onDestroy();

    }



    /**
     * Empty until onCreateView reads it; onResume treats empty as nothing to open.
     */
    String channelLaunchUrl = "";


    /**
     * Does nothing before the host exists or when it already shows the wanted tag. Otherwise
     * switching fires onTabChanged, which writes the same tag back.
     */
    private void selectCurrentTab() {
        if (null == tabHost) return;
        String curTabTag = tabHost.getCurrentTabTag();
        if (StringUtils2.contentEquals(curTabTag, currentTabTag)) return;
        tabHost.setCurrentTabByTag(currentTabTag);
    }


    /**
     * Only values that TabConstants.isMainTab accepts switch tabs; other strings posted on the bus
     * are ignored here.
     */
    public void onEventMainThread(StringHolder event) {
        if (event != null && TabConstants.isMainTab(event.getValue())) {
            currentTabTag = event.getValue();
            selectCurrentTab();
        }
    }

    public void onEventMainThread(AppEvent event) {

    }
    /**
     * Fills and shows the refresh banner, then adds the bill-import listener so progress updates
     * reach it; onPause removes that listener.
     */
    public void onEventMainThread(ParsingEvent event){
        if(event!=null){
            refreshTop.setAccount(event.getAccount());
            refreshTop.setOtherMsg(event.getOtherMsg());
            refreshTop.setVisibility(View.VISIBLE);
            startListening();
        }
    }

    /**
     * MainTabView callback; it rebuilds from the same fixed home and me list.
     */
    @Override
    public void refreshTabs() {
        rebuildTabsInternal();
    }

    /**
     * On agree, type is stored as PRIVACY_VERSION_NUM in the default MMKV store before dismissing.
     * The dialog is shown through the shared dialog queue with no body text.
     */
    @Override
    public void showPrivacyAgreement(final @NotNull String privacyUrl, final int type) {
        if(getActivity()==null) return;
        final PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(getActivity(),privacyUrl,null);
        dialog.setListener(new PrivacyPolicyDialog.PrivacyCallback() {
            @Override
            public void onAgree() {
                MmkvStoreManager.getInstance().getDefaultStore().putInt("PRIVACY_VERSION_NUM",type);
                dialog.dismiss();
            }
        });
        DialogStyles.dialogQueue.show(dialog);
    }
    /**
     * On agree, the acceptance is saved on the server. Success dismisses the dialog, and so does
     * an error whose message is exactly 无数据. Any other error shows a retry toast and keeps the
     * dialog open so agree can be tapped again.
     */
    private void showAgreementDialog(final @NotNull String privacyUrl, final int type,final String templateCode,final String content) {
        if(getActivity()==null) return;
        final PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(getActivity(),privacyUrl,content);
        dialog.setListener(new PrivacyPolicyDialog.PrivacyCallback() {
            @Override
            public void onAgree() {
                CreditCardApi.getInstance(getActivity()).saveAgreement(type, templateCode, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        onAgreementSaved((JsonBoolean)response);
                    }
                    void onAgreementSaved(JsonBoolean result){
                        dialog.dismiss();
                    }
                }, new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError error) {
                        if(TextUtils.equals(error.getErrMsg(),"无数据"))
                            dialog.dismiss();
                        else
                            AppGlobals.showToast("网络错误，请重试");
                    }
                });
            }
        });
        DialogStyles.dialogQueue.show(dialog);
    }

    // Android Bug workaround for onSaveInstanceState
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The entry is written before super, so the saved bundle always holds at least this one
        // key.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    /**
     * Tab fragments are children of this fragment, so the result is passed on to whichever tab is
     * current. Nothing is forwarded when no tab fragment exists yet.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.warn("onActivityResult","MainContainerFragment");
        super.onActivityResult(requestCode, resultCode, data);
        // forward the result to the current tab fragment
        Fragment current = tabHost.getCurrentTabFragment();
        if (null != current)
            current.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Consumes back only when the current tab is a WacWebViewFragment whose onBackPressed returns
     * true. Every other case returns false without asking super.
     */
    @Override
    public boolean shouldHandleBack() {
        Fragment current = tabHost.getCurrentTabFragment();
        if (null != current && current instanceof WacWebViewFragment) {
            if (((WacWebViewFragment) current).onBackPressed()) {
                return true;
            }
        }

        return false;
    }

    public void startListening() {
        BillImportManager.getInstance().addListener(this.refreshCallback);
    }

    /**
     * Pairs with the additions in onResume and startListening, so progress callbacks stop while
     * paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        BillImportManager.getInstance().removeListener(this.refreshCallback);
    }

    private TabConfigPresenter guideHelper;
    private MainContainerViewModel viewModel;
    private NeedBindCardDialog bindCardDialog;

    /**
     * The dialog's cancel action starts login with the same success handling as the overlays;
     * confirm does nothing. The reference is kept so dismissBindCardDialog can close it.
     */
    public void showBindCardDialog() {
        bindCardDialog = new NeedBindCardDialog(getContext());
        bindCardDialog.setCallback(new BaseConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel() {
                LoginNavigator.launchLogin(getActivity(), new LoginSuccessBridge() {
                    @Override
                    public void onLoginReady() {
                        if (getActivity()==null) return;
                        getActivity().getIntent().putExtra("is_goto_nocard", false);
                        FileCache2.getInstance(getActivity()).putBoolean("need_loaded",true);
                        loginTrans.setVisibility(View.GONE);
                        loginTransAlt.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }

            @Override
            public void onConfirm() {

            }
        });
        bindCardDialog.show();
    }

    /**
     * Cancels and forgets the dialog, so a second call does nothing.
     */
    public void dismissBindCardDialog() {
        if (null != bindCardDialog) {
            bindCardDialog.cancel();
            bindCardDialog = null;
        }
    }

    /**
     * Shows the dialog only when show_need_bind_card is true (default true) and
     * FlagStore.getFlagB() is true; called once per view creation.
     */
    public void maybeShowBindCard(){
        boolean isShow= AppGlobals.getAppProfile().getBoolean("show_need_bind_card", true);
        if(isShow&& FlagStore.getFlagB())
            showBindCardDialog();
    }
    public void dismissBindCardIfLoggedIn(){
        if(AccountSession.getInstance().isLoggedIn())
            dismissBindCardDialog();
    }

    /**
     * Resolves the launch URL through a NeutronManage route target lookup.
     */
    public String getChannelLaunchUrl(){
        return NeutronManage.getInstance().lookupTargetCode("nt://a-creditcard/channelPackageLaunchUrl");
    }

}
