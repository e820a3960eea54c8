/*
 * Shows a screen where the user picks a bank or broker to link, then hands off to the matching
 * bind screen. onCreate reads launch options from the intent extra and the SDK config, binds the
 * views, and starts two loads: a marketing banner list and the account list. That list holds
 * banks, brokers or both zipped together, depending on the bankOnly and brokerOnly flags. Choosing
 * a broker may first fetch the user's phone bind state and route through phone verification, and
 * the pending bind is resumed in onResume. Bind screens report back through onActivityResult,
 * which finishes this screen and can forward the bound entry and bank ids.
 */
package com.lanrovan.sdk.bindacc.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.SlowViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrovan.lib.extension.app.act.BaseActionBarActivity;
import com.lanrovan.lib.extension.remote.protocol.msgpack.ResultHelper;
import com.lanrovan.lib.link.vo.TDBindBrokerData;
import com.lanrovan.lib.link.vo.TDBindNbkBankData;
import com.lanrovan.lib.link.vo.TDBindTaoBaoData;
import com.lanrovan.lib.link.vo.TDChooseBindData;
import com.lanrovan.lib.link.vo.TDVerifyPhoneData;
import com.lanrovan.sdk.bindacc.R;
import com.lanrovan.sdk.bindacc.protocol.request.BAAUserPhoneBindStateRequest;
import com.lanrovan.sdk.bindacc.protocol.result.BAAUserPhoneBindStateResult;
import com.lanrovan.sdk.bindacc.protocol.vo.BAABannerInfo;
import com.lanrovan.sdk.bindacc.protocol.vo.BAABroker;
import com.lanrovan.sdk.bindacc.protocol.vo.BAANbkBank;
import com.lanrovan.sdk.ebanklogin.view.BAACirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;

import unnamed.AccountAdapter;
import unnamed.AccountGroup;
import unnamed.Analytics;
import unnamed.BankLoader;
import unnamed.BannerAdapter;
import unnamed.BannerItem;
import unnamed.BindAccSdk;
import unnamed.BindAccService;
import unnamed.BrokerLoader;
import unnamed.CollectionUtils;
import unnamed.IconResolver;
import unnamed.LifecycleEvent;
import unnamed.LinkNavigator;
import unnamed.LoadingDialog;
import unnamed.MenuManager;
import unnamed.PageName;
import unnamed.PendingBrokerBind;
import unnamed.ProviderRegistry;
import unnamed.RequestSubscriber;
import unnamed.Subscriptions;
import unnamed.ToastHelper;
import unnamed.UrlRouter3;
import unnamed.ViewUtils;

/**
 * Holds screen state that its own callbacks share with helper classes, which reach it through the
 * static accessors below. The option flags are written only in readIntentExtras, while tabType,
 * the loading dialog and the bind state change as the user acts.
 */
@PageName(name = "SelectBindAccountActivity")
public class SelectBindAccountActivity extends BaseActionBarActivity {
    private RecyclerView recyclerView;
    AccountAdapter accountAdapter;
    LinearLayoutManager layoutManager;
    private RelativeLayout actionBanner;
    private SlowViewPager bannerPager;
    BannerAdapter bannerAdapter;
    private BAACirclePageIndicator guideIndicator;
    private TextView bankTab, brokerTab;
    private View bankChecked, brokerChecked;
    private ToastHelper toast = null;
    /**
     * Tab requested at launch, with -1 meaning none. A value of 2 makes the first successful
     * account load jump to the broker section, and the load then resets it to -1 so the jump
     * happens once.
     */
    int tabType = -1;
    /**
     * Defaults to true, so unless the launch data says otherwise, bind screens are opened for a
     * result and this screen returns RESULT_OK with the bound ids.
     */
    private boolean returnsResult = true;
    private boolean securityHintEnabled = false;
    private boolean emailBindEnabled = false;
    private boolean bankOnly = false;
    private boolean brokerOnly = false;
    private Subscription subscription;
    /**
     * Cached phone bind state. While it is null, a broker that is not type two needs a fresh query
     * first; bindBroker clears it so the next choice queries again.
     */
    private BAAUserPhoneBindStateResult bindStateResult;
    private BindAccService accountService;
    private LoadingDialog loadingDialog;
    /**
     * Set by bindBroker, or by a helper through setPendingBind, and resumed in onResume while
     * non-null.
     */
    private PendingBrokerBind pendingBind;
    /**
     * Launch source, copied into both kinds of bank bind data so the bind screens receive it.
     */
    private String entrySource = null;

    // Static accessors used by the helper classes of this screen
    public static PendingBrokerBind setPendingBind(SelectBindAccountActivity activity, PendingBrokerBind pendingBind) {
        activity.pendingBind = pendingBind;
        return pendingBind;
    }

    public static Subscription setSubscription(SelectBindAccountActivity activity, Subscription subscription) {
        activity.subscription = subscription;
        return subscription;
    }

    public static BAAUserPhoneBindStateResult setBindStateResult(SelectBindAccountActivity activity,
                                                                 BAAUserPhoneBindStateResult result) {
        activity.bindStateResult = result;
        return result;
    }

    public static void openLoanPageFrom(SelectBindAccountActivity activity, Activity host) {
        activity.openLoanPage(host);
    }

    public static boolean bindBankFrom(SelectBindAccountActivity activity, Activity host, BAANbkBank bank) {
        return activity.bindBank(host, bank);
    }

    /**
     * Lets helpers start the phone bind state request without holding an instance.
     */
    public static Observable fetchBindState() {
        return requestBindState();
    }

    public static void chooseBroker(SelectBindAccountActivity activity, BAABroker broker) {
        activity.onBrokerChosen(broker);
    }

    public static void showLoadingOf(SelectBindAccountActivity activity) {
        activity.showLoading();
    }

    public static ToastHelper getToast(SelectBindAccountActivity activity) {
        return activity.toast;
    }

    public static void hideLoadingOf(SelectBindAccountActivity activity) {
        activity.hideLoading();
    }

    public static BAAUserPhoneBindStateResult getBindStateResult(SelectBindAccountActivity activity) {
        return activity.bindStateResult;
    }

    public static boolean isBrokerOnly(SelectBindAccountActivity activity) {
        return activity.brokerOnly;
    }

    public static boolean isSecurityHintEnabled(SelectBindAccountActivity activity) {
        return activity.securityHintEnabled;
    }

    public static boolean isBankOnly(SelectBindAccountActivity activity) {
        return activity.bankOnly;
    }

    public static boolean isEmailBindEnabled(SelectBindAccountActivity activity) {
        return activity.emailBindEnabled;
    }

    public static void requireLogin(SelectBindAccountActivity activity) {
        activity.showLoginRequired();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readIntentExtras must run before bindViews, because bindViews uses bankOnly and
        // brokerOnly to hide or wire the tab bar. setupLists needs the views bound before it
        // attaches adapters and starts loading.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baa_act_select_bind_acc);
        getWindow().setBackgroundDrawable(null);
        readIntentExtras();
        bindViews();
        setupActionBar();
        setupLists();
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            // When the intent or this extra is absent, every option keeps its field default and
            // the SDK config is not consulted either.
            TDChooseBindData taoBaoData = getIntent().getParcelableExtra("_eKLinkData_");
            if (taoBaoData != null) {
                if (taoBaoData.tab != null) {
                    tabType = taoBaoData.tab;
                }
                if (taoBaoData.needResult != null) {
                    returnsResult = taoBaoData.needResult;
                }
                // Email binding and broker-only mode need both the intent flag and a router that
                // can handle the matching route. bankOnly and the security hint take the intent
                // value as it is.
                emailBindEnabled = taoBaoData.showEmail && UrlRouter3.canHandle("lanrovan://bind_email");
                bankOnly = taoBaoData.onlyBank;
                brokerOnly = taoBaoData.onlyBroker && UrlRouter3.canHandle("lanrovan://bind_broker");
                securityHintEnabled = taoBaoData.securityHint;
                entrySource = taoBaoData.source;
                // Non-null SDK config values override the intent values. Unlike the intent path,
                // they are not checked against the router.
                if (BindAccSdk.getConfig() != null) {
                    if (BindAccSdk.getConfig().bindEmail != null) {
                        emailBindEnabled = BindAccSdk.getConfig().bindEmail;
                    }
                    if (BindAccSdk.getConfig().onlyBank != null) {
                        bankOnly = BindAccSdk.getConfig().onlyBank;
                    }
                    if (BindAccSdk.getConfig().onlyBroker != null) {
                        brokerOnly = BindAccSdk.getConfig().onlyBroker;
                    }
                    if (BindAccSdk.getConfig().securityHint != null) {
                        securityHintEnabled = BindAccSdk.getConfig().securityHint;
                    }
                }
            }
        }
    }

    private void bindViews() {
        // The service is looked up here, before setupLists, because loadBanners calls it.
        accountService = ProviderRegistry.getInstance().get(BindAccService.class);
        toast = new ToastHelper(this);
        recyclerView = (RecyclerView) ViewUtils.findView(this, R.id.rvAccount);
        actionBanner = (RelativeLayout) ViewUtils.findView(this, R.id.rlActionBanner);
        bannerPager = (SlowViewPager) ViewUtils.findView(this, R.id.vpMarketingBanner);
        guideIndicator = (BAACirclePageIndicator) ViewUtils.findView(this, R.id.cpiGuidePagerIndicator);
        bankTab = (TextView) ViewUtils.findView(this, R.id.tvTabBank);
        brokerTab = (TextView) ViewUtils.findView(this, R.id.tvTabBroker);
        bankChecked = ViewUtils.findView(this, R.id.vBankChecked);
        brokerChecked = ViewUtils.findView(this, R.id.vBrokerChecked);

        // With a single list there is nothing to switch between, so the tab container is hidden
        // and no tab click listener is set.
        if (bankOnly || brokerOnly) {
            ViewUtils.setGone(findViewById(R.id.baa_TabContainer));
        } else {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = view.getId();
                    if (id == R.id.llTabBank) {
                        selectBankTab();
                    } else if (id == R.id.llTabBroker) {
                        selectBrokerTab();
                    }
                }
            };
            findViewById(R.id.llTabBank).setOnClickListener(listener);
            findViewById(R.id.llTabBroker).setOnClickListener(listener);
        }
    }

    private void setupActionBar() {
        getTitleBar().setTitle("关联账户");
        // The security menu item is added only when the router can open the security statement, so
        // it appears only when it has a target.
        if (UrlRouter3.canHandle("lanrovan://security_statement")) {
            getTitleBar().getMenuManager().addItem(getResources().getString(R.string.baa_security_hint), R.id.baaSecurityMenu).
                    setOnItemClickListener(new MenuManager.OnItemClickListener() {
                        @Override
                        public void addMenuItem(MenuManager.MenuItem2 menu) {
                            if (R.id.baaSecurityMenu == menu.id) {
                                LinkNavigator.openSecurityStatement(SelectBindAccountActivity.this);
                            }
                        }
                    });
        }
    }

    private void setupLists() {
        accountAdapter = new AccountAdapter(this, this);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(accountAdapter);
        // The scroll listener is added only when both sections exist. Example: if the broker
        // section starts at position 6, a first visible item at 6 or beyond highlights the broker
        // tab, and one at 5 or less highlights the bank tab.
        if (!bankOnly && !brokerOnly) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int firstPosition, int firstVisibleTop) {
                    super.onScrolled(view, firstPosition, firstVisibleTop);
                    if (layoutManager.findFirstVisibleItemPosition() >= accountAdapter.getBrokerPosition()) {
                        showBrokerTabState();
                    } else {
                        showBankTabState();
                    }
                }
            });
        }

        bannerAdapter = new BannerAdapter(this, this);
        bannerPager.setAdapter(bannerAdapter);
        guideIndicator.setViewPager(bannerPager);
        // The banner starts hidden, and loadBanners shows it again unless the screen is
        // broker-only.
        ViewUtils.setGone(actionBanner);
        loadBanners();
        loadAccounts();
    }

    private void loadBanners() {
        if (brokerOnly) {
            return;
        }

        ViewUtils.setVisible(actionBanner);
        accountService.getBanners().compose(bindUntilEvent(LifecycleEvent.DESTROY)).subscribe(new Subscriber<List<BAABannerInfo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<BAABannerInfo> bannerInfos) {
                // Errors are ignored, and a null or empty list leaves the adapter untouched, so
                // the banner stays visible with whatever it already held.
                if (bannerInfos != null && !CollectionUtils.isEmpty(bannerInfos)) {
                    List<BannerItem> views = new ArrayList<BannerItem>();
                    for (BAABannerInfo bannerInfo : bannerInfos) {
                        views.add(new BannerItem(SelectBindAccountActivity.this, bannerInfo));
                    }
                    bannerAdapter.setBanners(views);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the screen leaves the SDK activity manager, just as it
        // does when a bind result finishes it.
        BindAccSdk.getActivityManager().remove(this);
    }

    private void onBrokerChosen(final BAABroker broker) {
        // A null broker is ignored.
        if (broker == null) {
            return;
        }

        // Brokers for which IconResolver.isTypeTwo is true skip the phone bind check. Other
        // brokers need bindStateResult, which is either fetched here or reused from an earlier
        // query.
        if (IconResolver.isTypeTwo(broker.brokerId)) {
            bindBrokerAccount(broker);
        } else if (bindStateResult == null) {
            // Any earlier query still in flight is dropped first, so only the latest choice is
            // acted on when a result arrives.
            Subscriptions.unsubscribe(subscription);
            subscription = requestBindState().compose(bindUntilEvent(LifecycleEvent.DESTROY)).subscribe(
                    new RequestSubscriber<BAAUserPhoneBindStateResult>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            showLoading();
                        }

                        @Override
                        public void onError(Throwable t) {
                            // A failed query shows a toast and leaves bindStateResult null, so the
                            // next broker choice sends the request again.
                            super.onError(t);
                            if (toast != null) {
                                toast.showToast(R.string.baa_query_user_phone_bind_status_failed);
                            }
                            hideLoading();
                        }

                        @Override
                        public void onNext(BAAUserPhoneBindStateResult result) {
                            hideLoading();
                            bindStateResult = result;
                            // A missing isBind counts as already bound and goes straight to broker
                            // binding; only an explicit false goes through phone verification.
                            if (bindStateResult.isBind == null || bindStateResult.isBind) {
                                bindBrokerAccount(broker);
                            } else {
                                bindBroker(broker);
                            }
                        }
                    }
            );
        } else {
            if (bindStateResult.isBind == null || bindStateResult.isBind) {
                bindBrokerAccount(broker);
            } else {
                bindBroker(broker);
            }
        }
    }

    private void showLoading() {
        // One dialog is created lazily and reused by every load and query, and hideLoading does
        // nothing before the first show.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, false);
        }
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    final void bindBroker(BAABroker broker) {
        // Records the broker as a pending bind, then opens phone verification prefilled from the
        // cached state, with isBind false when the cached field is null. The cache is cleared so
        // the state is read fresh after verification.
        pendingBind = new PendingBrokerBind(this, broker, 5);
        TDVerifyPhoneData phoneData = new TDVerifyPhoneData();
        if (bindStateResult != null) {
            phoneData.isBind = (bindStateResult.isBind != null && bindStateResult.isBind);
            phoneData.phone = bindStateResult.associatedPhone;
        }
        bindStateResult = null;
        LinkNavigator.openVerifyPhone(this, phoneData);
    }

    final void bindBrokerAccount(BAABroker broker) {
        TDBindBrokerData data = new TDBindBrokerData();
        data.needResult = returnsResult;
        data.broker = LinkNavigator.toBrokerInfo(broker);
        // toBrokerInfo can yield null, and then nothing is opened and the user only sees a toast.
        if (data.broker == null) {
            toast.showToast("数据错误，无法跳转");
            return;
        }
        data.brokerId = data.broker.id;

        // Type-two brokers open the bind screen without asking for a result. All other brokers use
        // request code 1, which onActivityResult accepts.
        if (IconResolver.isTypeTwo(broker.brokerId)) {
            Analytics.track("110");
            LinkNavigator.openBindBroker(this, data);
        } else {
            Analytics.track("103", broker.brokerId);
            LinkNavigator.openBindBrokerForResult(this, data, 1);
        }
    }

    final void selectBankTab() {
        // The bank section starts at position 0, while the broker tab puts the first row of its
        // section at the top with offset 0. Both methods then set the highlight themselves.
        layoutManager.scrollToPosition(0);
        showBankTabState();
    }

    final void selectBrokerTab() {
        layoutManager.scrollToPositionWithOffset(accountAdapter.getBrokerPosition(), 0);
        showBrokerTabState();
    }

    final void showBankTabState() {
        // Both highlight methods return early when bankOnly is set, since the tab container is
        // hidden then.
        if (bankOnly) {
            return;
        }
        ViewUtils.setVisible(bankChecked);
        ViewUtils.setInvisible(brokerChecked);
        bankTab.setTextColor(getResources().getColor(R.color.baaGlobalBgRed));
        brokerTab.setTextColor(getResources().getColor(R.color.baaGlobalColorBlack1));
    }

    final void showBrokerTabState() {
        if (bankOnly) {
            return;
        }
        // Analytics event 102 is sent each time the broker highlight is applied, including every
        // scroll step past the broker position.
        Analytics.track("102");
        ViewUtils.setInvisible(bankChecked);
        ViewUtils.setVisible(brokerChecked);
        bankTab.setTextColor(getResources().getColor(R.color.baaGlobalColorBlack1));
        brokerTab.setTextColor(getResources().getColor(R.color.baaGlobalBgRed));
    }

    private void loadAccounts() {
        // Picks one of three load paths: banks only, brokers only, or both combined with zip. All
        // three show the dialog on start and fill the adapter with an AccountGroup.
        if (bankOnly) {
            // load only banks
            Observable<List<BAANbkBank>> loader = BankLoader.load(true);
            loader.compose(bindUntilEvent(LifecycleEvent.DESTROY)).subscribe(new RequestSubscriber<List<BAANbkBank>>() {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoading();
                }

                @Override
                public void onError(Throwable t) {
                    // The error toast appears only while the adapter still has no data, so a
                    // failed load does not complain over a list already shown.
                    if (AccountAdapter.getData(accountAdapter) == null && toast != null) {
                        toast.showToast(R.string.query_ebank_data_failed);
                    }
                    hideLoading();
                }

                @Override
                public void onNext(List<BAANbkBank> bankses) {
                    hideLoading();
                    accountAdapter.setData(new AccountGroup(null, bankses));
                    // The requested broker tab is honoured only when the loaded data contains
                    // brokers; otherwise tabType keeps its value and the list stays at the top.
                    if (tabType == 2
                            && AccountAdapter.hasBrokers(accountAdapter)) {
                        tabType = -1;
                        selectBrokerTab();
                    }
                }
            });
        } else if (brokerOnly) {
            // load only brokers
            Observable<List<BAABroker>> loader = BrokerLoader.load(true);
            loader.compose(bindUntilEvent(LifecycleEvent.DESTROY)).subscribe(new RequestSubscriber<List<BAABroker>>() {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoading();
                }

                @Override
                public void onError(Throwable t) {
                    if (AccountAdapter.getData(accountAdapter) == null && toast != null) {
                        toast.showToast(R.string.query_broker_data_failed);
                    }
                    hideLoading();
                }

                @Override
                public void onNext(List<BAABroker> brokerses) {
                    hideLoading();
                    accountAdapter.setData(new AccountGroup(brokerses, null));
                    if (tabType == 2
                            && AccountAdapter.hasBrokers(accountAdapter)) {
                        tabType = -1;
                        selectBrokerTab();
                    }
                }
            });
        } else {
            // Each source has its errors replaced by a null list, so one failing load still lets
            // the other one display. zip pairs the two emissions, and its onError is left for
            // failures outside the two loads.
            Observable.zip(
                    BankLoader.load(true).onErrorReturn(errorFallback()),
                    BrokerLoader.load(true).onErrorReturn(errorFallback()),
                    bankBrokerCombiner()
            ).compose(bindUntilEvent(LifecycleEvent.DESTROY)).subscribe(new RequestSubscriber<AccountGroup>() {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoading();
                }

                @Override
                public void onError(Throwable t) {
                    if (AccountAdapter.getData(accountAdapter) == null && toast != null) {
                        toast.showToast(R.string.query_bind_accout_data_failed);
                    }
                    hideLoading();
                }

                @Override
                public void onNext(AccountGroup accountsGroup) {
                    hideLoading();
                    accountAdapter.setData(accountsGroup);
                    if (tabType == 2
                            && AccountAdapter.hasBrokers(accountAdapter)) {
                        tabType = -1;
                        selectBrokerTab();
                    }
                }
            });
        }
    }

    /**
     * Generic so the same fallback fits both list types; it turns any error into a single null
     * emission.
     */
    private static <T> Func1<Throwable, T> errorFallback() {
        return new Func1<Throwable, T>() {
            @Override
            public T call(Throwable throwable) {
                return null;
            }
        };
    }

    private static Func2<List<BAANbkBank>, List<BAABroker>, AccountGroup> bankBrokerCombiner() {
        return new Func2<List<BAANbkBank>, List<BAABroker>, AccountGroup>() {
            @Override
            public AccountGroup call(List<BAANbkBank> banks, List<BAABroker> brokers) {
                // AccountGroup takes brokers first and banks second, the same order the
                // single-list branches use when they pass null for the missing side.
                return new AccountGroup(brokers, banks);
            }
        };
    }

    private void openLoanPage(Activity activity) {
        // Chooses the test or production host through BindAccSdk.isTestEnvironment and appends a
        // fixed path and query, then opens the page with no extra data.
        String address = (BindAccSdk.isTestEnvironment() ? "http://www.loan-test.example" : "https://www.loan.example")
                + "/loan/gjj/requestNew51Gjj.action?clientNav=0&need_login=1";
        LinkNavigator.openLinkWithData(activity, address, null);
    }

    private boolean bindBank(Activity activity, BAANbkBank bank) {
        // Returns false when the bank or host is null or when the bind screen cannot be opened.
        // For example, if toBankInfo yields null, the result is false and no screen opens.
        boolean result = true;
        if (bank != null && activity != null) {
            // Bank id 97 goes to the TDBindTaoBaoData flow instead of the generic bank bind. It
            // opens for a result with request code 0 regardless of returnsResult.
            if (bank.bankId == 97L) {
                TDBindTaoBaoData taoBaoData = new TDBindTaoBaoData();
                taoBaoData.needResult = returnsResult;
                taoBaoData.source = entrySource;
                result = LinkNavigator.openBindTaoBaoForResult(activity, taoBaoData, 0);
            } else {
                TDBindNbkBankData eBankData = new TDBindNbkBankData();
                eBankData.needResult = returnsResult;
                eBankData.bank = LinkNavigator.toBankInfo(bank);
                eBankData.source = entrySource;
                // Other banks open for a result with request code 0 only when returnsResult is
                // set; otherwise they open as a plain screen.
                if (returnsResult) {
                    result = eBankData.bank != null && LinkNavigator.openBindNbkBankForResult(activity, eBankData, 0);
                } else {
                    result = eBankData.bank != null && LinkNavigator.openBindNbkBank(activity, eBankData);
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    private void showLoginRequired() {
        // The toast comes first and the login screen opens after it, leaving this screen on the
        // back stack.
        toast.showToast(getString(R.string.baa_please_login));
        LinkNavigator.openLogin(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A broker bind deferred behind phone verification carries on when this screen returns to
        // the front.
        if (pendingBind != null) {
            pendingBind.resume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 0, 1 or 2 ends the screen. Cancellations and other
        // codes keep it open so the user can pick again.
        if (resultCode != Activity.RESULT_OK ||
                (requestCode != 0 && requestCode != 1
                        && requestCode != 2)) {
            return;
        }
        if (returnsResult) {
            Intent intent = new Intent();
            // Only meaningful ids are forwarded. An empty entry id is dropped, and a bank id of 0
            // or less, including the default -1 when the extra is missing, is left out.
            if (data != null) {
                String entryId = data.getStringExtra("ekNbkEntryId");
                if (!TextUtils.isEmpty(entryId)) {
                    intent.putExtra("ekNbkEntryId", entryId);
                }
                long bankId = data.getLongExtra("ekNbkBankId", -1);
                if (bankId > 0) {
                    intent.putExtra("ekNbkBankId", bankId);
                }
            }
            setResult(RESULT_OK, intent);
            finish();
            // In both branches the screen finishes and leaves the SDK activity manager; when no
            // result is wanted, no result intent is set.
            BindAccSdk.getActivityManager().remove(this);
        } else {
            finish();
            BindAccSdk.getActivityManager().remove(this);
        }
    }

    /**
     * Sends BAAUserPhoneBindStateRequest through the SDK remote client and swaps each reply for
     * the observable that ResultHelper.filterUnSucceed builds from its status. Subscribers such as
     * onBrokerChosen receive only what that filter emits.
     */
    private static Observable<BAAUserPhoneBindStateResult> requestBindState() {
        return BindAccSdk.getRemoteClient()
                .send(new BAAUserPhoneBindStateRequest())
                .flatMap(new Func1<BAAUserPhoneBindStateResult, Observable<BAAUserPhoneBindStateResult>>() {
                    @Override
                    public Observable<BAAUserPhoneBindStateResult> call(BAAUserPhoneBindStateResult result) {
                        return ResultHelper.filterUnSucceed(result.status, result);
                    }
                });
    }
}
