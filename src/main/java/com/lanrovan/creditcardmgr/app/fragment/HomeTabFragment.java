/*
 * Decides which child page fills the R.id.all_card_loading container of the home tab: the card
 * list (addCardFragment) or the no-card page (noCardFragment). Each resume runs refreshHome, which
 * reads the card count and the "need_loaded" flag from settingsStore. When the user is logged in
 * and the stored count is zero, it fetches the card list and then the card overview over the
 * network. The static nested callbacks hold the fragment plus one transaction opened before the
 * request; they store the new count and commit the chosen page. EventBus events set jumpPending,
 * which is consumed right after a page is committed.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.mode.helper.ThreadHelper;
import com.lanrovan.creditcardmgr.ui.view.CTextView;
import com.lanrovan.creditcardmgr.vo.CacheData.CacheDetailBillList;
import com.lanrovan.creditcardmgr.vo.CardOverView;
import com.lanrovan.creditcardmgr.vo.ListData.ListCreditCard;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.List;

import unnamed.JsonUtils;
import unnamed.UserManager;
import unnamed.ActionDialog;
import unnamed.AppContext;
import unnamed.PendingJumpEvent;
import unnamed.CardResetEvent;
import unnamed.CollectionUtils;
import unnamed.ImportDoneEvent;
import unnamed.ApiClient2;
import unnamed.EncodedFileStore;
import unnamed.IntentHelper;
import unnamed.RefreshTimer;
import unnamed.LoadingDialogHelper;
import unnamed.FileCache;
import unnamed.ExtraKeys;
import unnamed.Logger;
import unnamed.ViewUtil;
import unnamed.NetworkUtils;
import unnamed.DialogClickListener;

/**
 * 首页,如果有信用卡显示信用卡列表,没有显示添加信用卡按钮
 */
public class HomeTabFragment extends BaseFragment {
    private boolean isHomeRefresh = true;
    /**
     * The no-card child page, shown when the user is logged out or the count is zero; created in
     * onCreateView.
     */
    Fragment noCardFragment;
    /*网络异常时，加载失败画面*/
    View failView;
    private Button retryButton;
    /**
     * Persistent store for "ALL_CARD_NUM", "need_loaded" and "last_version"; assigned in
     * onCreateView, so refreshHome must not run before it.
     */
    FileCache settingsStore;
    /*加载失败对话框*/
    private ActionDialog errorDialog;
    //是否需要加载
    private boolean needLoaded = true;
    //收到事件后,卡片加载完成时执行一次跳转
    boolean jumpPending = false;
    /**
     * True while the no-card page is held back waiting for the network answer; set false whenever
     * noCardFragment is committed or the user is logged out.
     */
    public boolean isLoading = true;
    //添加卡片提示已显示时,无卡页不再弹出导入引导
    boolean addCardShown;
    /**
     * The card-list child; refreshHome replaces it with a new instance on every zero-count pass,
     * and onActivityResult forwards to whichever instance is current.
     */
    Fragment addCardFragment;
    /*加载动画*/
    View loadingView;
    AnimationDrawable loadingAnimation;
    private CTextView loadingText;
    /**
     * Set by refreshHome to modeNoCard or modeHasCard; stays -1 until the first refresh.
     */
    private int displayMode = -1;

    private final int modeHasCard = 1;

    private final int modeNoCard = 0;

    private final String addCardTag = "add_card";

    private final String noCardTag = "no_card";


    //信用卡个数
    int cardCount = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        addCardFragment = new AddCardFragment();
        Logger.log("checkBug", String.valueOf(addCardFragment));
        noCardFragment = new NoCardFragment();
        View v = inflater.inflate(R.layout.fragment_home, null);
        initViews(v);
        settingsStore = FileCache.get(getActivity());
        // onDestroyView unregisters, so a recreated view registers again; the check keeps the
        // fragment from being registered twice.
        if (!AppContext.getEventBus().isRegistered(this)) {
            AppContext.getEventBus().register(this);
        }
        return v;
    }

    /**
     * 初始化控件,设置监听器
     */
    private void initViews(View v) {
        loadingView = v.findViewById(R.id.all_card_loading);
        failView = v.findViewById(R.id.load_fail);
        loadingText = (CTextView) loadingView.findViewById(R.id.load_finish_start_text);
        loadingText.setVisibility(View.VISIBLE);

        // Compound drawables come in left, top, right, bottom order, so index 1 is the top
        // drawable; the cast requires the layout to put an AnimationDrawable there.
        loadingAnimation = (AnimationDrawable) loadingText.getCompoundDrawables()[1];
        loadingAnimation.start();

        retryButton = (Button) failView.findViewById(R.id.not_load_btn);
        // Retry simply reruns the whole refreshHome decision.
        retryButton.setOnClickListener(new RetryClickListener(this));
    }


    @Override
    public void onResume() {
        super.onResume();
        refreshHome();
    }

    /**
     * 主页获得信用卡数量
     */
    final void refreshHome() {
        // Every branch below commits this transaction exactly once.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        cardCount = settingsStore.getInt("ALL_CARD_NUM");
        //是否需要加载,默认需要加载
        needLoaded = settingsStore.getBoolean("need_loaded", true);
        if (UserManager.getInstance().isLoggedIn()) {
            //版本变化时重置卡数和加载标志
            if (!TextUtils.equals(IntentHelper.getVersionName(), settingsStore.getString("last_version"))) {
                settingsStore.putInt("ALL_CARD_NUM", 0);
                settingsStore.putBoolean("need_loaded", true);
                cardCount = settingsStore.getInt("ALL_CARD_NUM");
                needLoaded = settingsStore.getBoolean("need_loaded", true);
                settingsStore.putString("last_version", IntentHelper.getVersionName());
            }
            if (cardCount <= 0) {
                ViewUtil.hide(failView);
                ViewUtil.show(loadingView);
                // A fresh card-list instance, so a later replace inserts a new page rather than an
                // old one.
                addCardFragment = new AddCardFragment();
                // need_loaded true means no answer has confirmed zero cards yet, so the no-card
                // page is removed and the loading animation keeps running; false shows the no-card
                // page at once.
                if (needLoaded) {
                    transaction.remove(noCardFragment);
                    isLoading = true;
                } else {
                    transaction.replace(R.id.all_card_loading, noCardFragment);
                    isLoading = false;
                }
                // commitAllowingStateLoss still commits after the state has been saved, where
                // commit() would throw.
                transaction.commitAllowingStateLoss();
                loadingText.setVisibility(View.VISIBLE);
                loadingAnimation.start();
                LoadingDialogHelper.dismissLoading(getActivity());
                displayMode = modeNoCard;
                // Offline, the stored count (zero here) decides the page, and because no callback
                // will arrive, a pending jump runs immediately.
                if (NetworkUtils.isNetworkAvailable()) {
                    requestCards();
                } else {
                    showCachedCards(getChildFragmentManager(), getChildFragmentManager().beginTransaction());
                    if (jumpPending) {
                        jumpPending = false;
                        ExtraKeys.performJump(getActivity());
                    }
                }
            } else {
                // With a positive stored count, the list is shown directly under addCardTag, and
                // no network request is made from this method.
                transaction.replace(R.id.all_card_loading, addCardFragment, addCardTag);
                transaction.commitAllowingStateLoss();
                ViewUtil.hide(failView);
                ViewUtil.show(loadingView);
                LoadingDialogHelper.dismissLoading(getActivity());
                displayMode = modeHasCard;
                if (jumpPending) {
                    jumpPending = false;
                    ExtraKeys.performJump(getActivity());
                }
            }
        } else {
            // Logged-out users always get the no-card page.
            ViewUtil.hide(failView);
            ViewUtil.show(loadingView);
            transaction.replace(R.id.all_card_loading, noCardFragment, noCardTag);
            transaction.commitAllowingStateLoss();
            isLoading = false;
            LoadingDialogHelper.dismissLoading(getActivity());
            displayMode = modeNoCard;
        }
    }

    /**
     * 封装首页刷新
     */
    final void requestCards() {
        // Only when the "add_card_refresh_time" timer is due: user info is refetched on a plain
        // thread, and the bill refresh flags are cleared.
        if (RefreshTimer.isDue(getActivity(), "add_card_refresh_time")) {
            new Thread(new RefreshUserInfoTask(this)).start();
            clearBillRefreshCache();
        }
        // The manager and transaction are captured by the callbacks and committed only when an
        // answer arrives. Per request, exactly one of OverviewListener, OverviewErrorListener or
        // onLoadFailed commits it.
        final FragmentManager fm = getChildFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        ApiClient2.getInstance(getActivity())
                .requestCreditCards(new CardListListener(this, ft, fm),
                        new CardListErrorListener(this, fm, ft));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        addCardFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.log("checkhidden HomeTabFragment", "onHiddenChanged");
        super.onHiddenChanged(hidden);

        // Hidden-state changes are forwarded to the no-card page only.
        if (this.noCardFragment != null) {
            this.noCardFragment.onHiddenChanged(hidden);
        }

    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so events stop arriving while no view
        // exists.
        if (AppContext.getEventBus().isRegistered(this)) {
            AppContext.getEventBus().unregister(this);
        }
        super.onDestroyView();
    }


    /**
     * 主页加载信用卡失败(网络失败,主页显示信用卡失败)
     */
    final void onLoadFailed(WacError error, FragmentManager fm, FragmentTransaction ft) {
        LoadingDialogHelper.dismissLoading(getActivity());
        // The page chosen from the stored count is shown first; the dialog follows unless the
        // error message equals "无数据".
        showCachedCards(fm, ft);
        if (!"无数据".equals(error.getErrMsg())) {
            //没有错误对话框
            if (errorDialog == null) {
                // If building the dialog throws NullPointerException, no dialog is shown;
                // errorDialog stays null, so the next failure tries again. Once built, the dialog
                // is reused.
                try {
                    errorDialog = new ActionDialog(getActivity(), R.drawable.dent, null, IntentHelper.getString(R.string.err_dialog_title));
                } catch (NullPointerException e) {
                    return;
                }
                errorDialog.setMessage(IntentHelper.getString(R.string.err_dialog_msg));
                errorDialog.setButtonText(IntentHelper.getString(R.string.i_know));
                errorDialog.setSingleButton();
                errorDialog.setDialogClickListener(new RetryDialogListener(this));
            }
            errorDialog.show();
        }
    }

    /**
     * 根据本地保存的卡数显示对应页面
     */
    private void showCachedCards(FragmentManager fm, FragmentTransaction ft) {
        // The count is reread from the store, not taken from the field, so values written by the
        // callbacks are used.
        cardCount = settingsStore.getInt("ALL_CARD_NUM");
        if (cardCount <= 0) {
            ft.replace(R.id.all_card_loading, noCardFragment);
            isLoading = false;
        } else {
            ft.replace(R.id.all_card_loading, addCardFragment);
        }
        // Committing on a destroyed manager throws IllegalStateException, so both the commit and
        // the view toggling are skipped then.
        if (!fm.isDestroyed()) {
            ft.commitAllowingStateLoss();
            ViewUtil.hide(failView);
            ViewUtil.show(loadingView);
        }
    }

    /**
     * 访问网络时,操作缓存文件
     */
    final void clearBillRefreshCache() {
        CacheDetailBillList al;
        try {
            // A missing, empty or unparsable cache starts from an empty list.
            al = new JsonUtils().fromJson(EncodedFileStore.readUserFile(getActivity(), "cache_bill_list"), CacheDetailBillList.class);
        } catch (RuntimeException e) {
            al = new CacheDetailBillList();
        }
        // fromJson can also return null without throwing, which gets the same empty-list fallback.
        if (al == null) {
            al = new CacheDetailBillList();
        }
        // Only the isRefresh collection is emptied; the rest of the cached bill list is written
        // back unchanged.
        al.getIsRefresh().clear();
        String content = new JsonUtils().toJson(al);
        ThreadHelper.startSaveFile(content, "cache_bill_list");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the loading animation started in initViews.
        loadingAnimation.stop();
    }


    /*********************************************************
     * EventBus
     ***********************************************************/

    public void onEventMainThread(PendingJumpEvent event) {
        // Only sets the flag; the jump runs at the next point where a page is committed (offline
        // or positive-count refreshHome, either overview callback, or a card-list error).
        if (event != null) {
            jumpPending = true;
        }
    }

    /**
     * Sets "need_force_refresh" on the host activity's intent, creating an empty intent if there
     * is none; nothing on this fragment is refreshed directly.
     */
    public void onEventMainThread(ImportDoneEvent event) {
        if (event != null && getActivity() != null) {
            Intent intent = getActivity().getIntent();

            if (intent == null) {
                intent = new Intent();
            }
            intent.putExtra("need_force_refresh", true);
            getActivity().setIntent(intent);
        }
    }

    /**
     * 清空卡数并显示无卡页面
     *
     * @param event
     */
    public void onEventMainThread(CardResetEvent event) {
        // Storing "0" with need_loaded false makes the next refreshHome show the no-card page
        // immediately instead of waiting on the network.
        if (event != null) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            settingsStore.putString("ALL_CARD_NUM", "0");
            settingsStore.putBoolean("need_loaded", false);
            ft.replace(R.id.all_card_loading, noCardFragment);
            isLoading = false;
            if (!fm.isDestroyed()) {
                ft.commitAllowingStateLoss();
                ViewUtil.hide(failView);
                ViewUtil.show(loadingView);
            }
        }
    }

    static class RetryClickListener implements View.OnClickListener {
        final HomeTabFragment fragment;

        RetryClickListener(HomeTabFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.refreshHome();
        }
    }

    /**
     * Started from requestCards; the user info result is not used by this fragment.
     */
    static class RefreshUserInfoTask implements Runnable {
        final HomeTabFragment fragment;

        RefreshUserInfoTask(HomeTabFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            UserManager.getInstance().getUserInfo();
        }
    }

    /**
     * First step of the two-step load: the card list arrives here, and its answer triggers the
     * overview request.
     */
    static class CardListListener implements Response.Listener<ListCreditCard> {
        final HomeTabFragment fragment;
        final FragmentTransaction transaction;
        final FragmentManager manager;

        CardListListener(HomeTabFragment fragment, FragmentTransaction ft, FragmentManager manager) {
            this.fragment = fragment;
            this.transaction = ft;
            this.manager = manager;
        }

        @Override
        public void onResponse(ListCreditCard cardList) {
            // Bill refresh flags are cleared on every successful list response, in addition to the
            // timer-driven clear.
            fragment.clearBillRefreshCache();
            List list = cardList.getList();
            // A non-empty list stores its size as text, for example three cards give "3"; an empty
            // list stores "0" and need_loaded false.
            if (!CollectionUtils.isEmpty(list)) {
                //保存卡数目
                fragment.settingsStore.putString("ALL_CARD_NUM", list.size() + "");
            } else {
                fragment.settingsStore.putString("ALL_CARD_NUM", "0");
                fragment.settingsStore.putBoolean("need_loaded", false);
            }
            //缓存credit_account文件
            String content = new JsonUtils().toJson(list);
            // The list is cached as JSON in "credit_account.json" even when empty; the transaction
            // stays uncommitted until the overview answers.
            ThreadHelper.startSaveFile(content,
                    "credit_account.json");
            //获得卡界面信息
            ApiClient2.getInstance(fragment.getActivity())
                    .requestCardOverview(new OverviewListener(this), new OverviewErrorListener(this));
        }

        /**
         * The overview count overwrites the list size stored just before; for example, a list of 3
         * with an overview count of 2 stores "2" and still shows the card list.
         */
        static class OverviewListener implements Response.Listener<CardOverView> {
            final CardListListener parent;

            OverviewListener(CardListListener parent) {
                this.parent = parent;
            }

            @Override
            public void onResponse(CardOverView overview) {
                //网络获得的最新信用卡个数
                parent.fragment.cardCount = overview.getCardCount();
                parent.fragment.settingsStore.putString("ALL_CARD_NUM", parent.fragment.cardCount + "");
                // A zero count shows the no-card page and clears need_loaded, so later resumes
                // skip the loading state.
                if (parent.fragment.cardCount <= 0) {
                    parent.transaction.replace(R.id.all_card_loading, parent.fragment.noCardFragment);
                    parent.fragment.isLoading = false;
                    parent.fragment.settingsStore.putBoolean("need_loaded", false);
                } else {
                    parent.transaction.replace(R.id.all_card_loading, parent.fragment.addCardFragment);
                }
                // The pending jump runs only when the commit happens.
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

        /**
         * Falls back to the count CardListListener has just stored from the list size, so a failed
         * overview still shows cards when the list had any.
         */
        static class OverviewErrorListener extends WacErrorListener {
            final CardListListener parent;

            OverviewErrorListener(CardListListener parent) {
                this.parent = parent;
            }

            @Override
            public void onErrorResponse(WacError error) {
                this.parent.fragment.cardCount = this.parent.fragment.settingsStore.getInt("ALL_CARD_NUM");
                if (this.parent.fragment.cardCount <= 0) {
                    this.parent.transaction.replace(R.id.all_card_loading, this.parent.fragment.noCardFragment);
                    this.parent.fragment.isLoading = false;
                    this.parent.fragment.settingsStore.putBoolean("need_loaded", false);
                } else {
                    this.parent.transaction.replace(R.id.all_card_loading, this.parent.fragment.addCardFragment);
                }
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
    }

    /**
     * Clearing need_loaded means a later zero-count refreshHome shows the no-card page at once.
     * The jump runs even if onLoadFailed skipped its commit.
     */
    static class CardListErrorListener extends WacErrorListener {
        final HomeTabFragment fragment;
        final FragmentManager manager;
        final FragmentTransaction transaction;

        CardListErrorListener(HomeTabFragment fragment, FragmentManager manager, FragmentTransaction transaction) {
            this.fragment = fragment;
            this.manager = manager;
            this.transaction = transaction;
        }

        @Override
        public void onErrorResponse(WacError error) {
            fragment.settingsStore.putBoolean("need_loaded", false);
            fragment.onLoadFailed(error, this.manager, this.transaction);
            if (fragment.jumpPending) {
                fragment.jumpPending = false;
                ExtraKeys.performJump(fragment.getActivity());
            }
        }
    }

    /**
     * Confirm removes the current page, restarts the animation if needed and reissues
     * requestCards; cancel does nothing.
     */
    static class RetryDialogListener implements DialogClickListener {
        final HomeTabFragment fragment;

        RetryDialogListener(HomeTabFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onConfirmClick() {
            FragmentManager fm = this.fragment.getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The page to remove follows cardCount: zero removes the no-card page and returns to
            // the loading state.
            if (this.fragment.cardCount <= 0) {
                ft.remove(this.fragment.noCardFragment);
                this.fragment.isLoading = true;
            } else {
                ft.remove(this.fragment.addCardFragment);
            }
            if (!fm.isDestroyed()) {
                ft.commitAllowingStateLoss();
                // AnimationDrawable.start on a running animation is skipped to avoid restarting
                // it.
                if (!this.fragment.loadingAnimation.isRunning()) {
                    this.fragment.loadingAnimation.start();
                }
                this.fragment.requestCards();
            }
        }

        @Override
        public void onCancelClick() {

        }
    }
}
