/*
 * Lists bank and broker accounts the user can link, with a banner pager on top, section tabs, and
 * optional provident-fund and email rows, then launches the matching bind flow and passes its
 * result back to the caller. onCreate reads options from the intent and SdkCore storage, binds
 * views, and loads banners and accounts through Rx streams composed with the DESTROY lifecycle
 * event. AccountListAdapter flattens banks, broker section labels, dividers and a trailing spacer
 * into one mixed row list. Clicks go through PendingAction, which parks itself in the activity's
 * pendingAction field when login or phone verification is needed and is replayed from onResume.
 * Broker binding first checks the cached phone-bind state and a stored agreement flag.
 */
package com.lanrovan.sdk.ebanklogin.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.SlowViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.jalvotra.point.page.PageName;
import com.sdkebanklogin.R;
import com.lanrovan.lib.extension.app.act.BaseActionBarActivity;
import com.lanrovan.lib.extension.remote.protocol.msgpack.ResultHelper;
import com.lanrovan.lib.link.vo.TDBindBrokerData;
import com.lanrovan.lib.link.vo.TDBindNbkBankData;
import com.lanrovan.lib.link.vo.TDBindTaoBaoData;
import com.lanrovan.lib.link.vo.TDChooseBindData;
import com.lanrovan.lib.link.vo.TDVerifyPhoneData;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.sdk.bindcommon.protocol.request.BACUserPhoneBindStateRequest;
import com.lanrovan.sdk.bindcommon.protocol.result.BACUserPhoneBindStateResult;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACBannerInfo;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkBank;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkBankLoginType;
import com.lanrovan.sdk.ebanklogin.protocol.vo.BAABroker;
import com.lanrovan.sdk.ebanklogin.view.BAACirclePageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import android.support.v4.content.LocalBroadcastManager;
import unnamed.Analytics;
import unnamed.BankEntryRepository;
import unnamed.BannerProvider;
import unnamed.BaseSubscriber;
import unnamed.BindModule;
import unnamed.LinkNavigator;
import unnamed.BindNavigator;
import unnamed.BrokerRepository;
import rx.functions.Func2;
import unnamed.CollectionUtils;
import unnamed.DensityUtils;
import unnamed.EmptyCheck;
import unnamed.IconResolver;
import unnamed.ImageDiskCache;
import unnamed.LifecycleEvent;
import unnamed.LoadingDialog3;
import unnamed.Mapper;
import unnamed.MenuManager;
import rx.Observable;
import unnamed.ProviderRegistry;
import unnamed.SdkCore;
import unnamed.StockAgreementDialog;
import unnamed.StringUtils3;
import rx.Subscriber;
import rx.Subscription;
import unnamed.Subscriptions;
import unnamed.ToastHelper;
import unnamed.UrlRouter3;
import unnamed.ViewUtil;

/**
 * Holds the screen options parsed once in onCreate, the cached phone-bind state and the one action
 * waiting on login or verification; the nested adapter, holder and action classes are inner
 * classes and read these fields directly.
 */
@PageName(name = "SelectBindAccountActivity")
public class SelectBindAccountActivity extends BaseActionBarActivity
{
    private RecyclerView  accountList;

    private RelativeLayout   actionBanner;

    private SlowViewPager    bannerPager;

    private BAACirclePageIndicator pageIndicator;

    private TextView         bankTab;

    private TextView         brokerTab;

    private View             bankChecked;

    private View             brokerChecked;

    private BannerPagerAdapter   bannerAdapter;

    private AccountListAdapter   accountAdapter;
    
    private LinearLayoutManager layoutManager;
    
    /**
     * Only phone-bind-state queries are stored here; onBrokerSelected unsubscribes the previous
     * one before starting another, so repeated taps do not stack queries.
     */
    private Subscription     subscription;
    
    /**
     * Cached result of the phone-bind query; null means unknown and makes the next broker
     * selection query again. startPhoneVerify resets it so the state is re-read after the verify
     * screen.
     */
    private BACUserPhoneBindStateResult phoneBindState;
    
    private BannerProvider bannerRepository;
    private ToastHelper toaster = null;
    
    /**
     * Action replayed by onResume: set when a click needs login or when phone verification was
     * opened, and cleared by PendingAction.perform once it runs or gives up.
     */
    private PendingAction pendingAction;

    /**
     * -1 means no tab was requested; 2 makes the first account load that has brokers scroll to the
     * broker section, after which it is reset to -1.
     */
    private int           initialTab        = -1;

    /**
     * Defaults to true; when false the bind flows are opened without asking for a result and
     * onActivityResult sets no result before finishing.
     */
    private boolean       returnResult      = true;

    private boolean       showProvidentFund = false;

    private boolean       showEmailBind     = false;
    
    private boolean       bankOnly          = false;

    private boolean       brokerOnly        = false;
    
    private String        sourceTag         = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baa_act_select_bind_acc);
        getWindow().setBackgroundDrawable(null);

        // Must run before bindViews and setupLists, since both branch on bankOnly, brokerOnly and
        // the other flags set here.
        readIntentData();

        bindViews();
        setupActionBar();
        setupLists();
    }

    private void readIntentData()
    {
        if (getIntent() == null)
        {
            return;
        }
        TDChooseBindData bindData = getIntent().getParcelableExtra("_eKLinkData_");

        // Without the parcelable extra every field keeps its default, and the SdkCore storage
        // overrides below are skipped as well.
        if (bindData == null)
        {
            return;
        }

        // tab and needResult are boxed; a null value leaves the field default in place.
        if (bindData.tab != null)
        {
            initialTab = bindData.tab;
        }

        if (bindData.needResult != null)
        {
            returnResult = bindData.needResult;
        }

        // The email row and broker-only mode also require the router to accept the matching link;
        // otherwise they stay false.
        showEmailBind = (bindData.showEmail && UrlRouter3.canHandle("lanrovan://bind_email"));
        bankOnly = bindData.onlyBank;
        brokerOnly = (bindData.onlyBroker && UrlRouter3.canHandle("lanrovan://bind_broker"));
        showProvidentFund = bindData.showProvidentFund;
        sourceTag = bindData.source;

        // Non-null storage values replace the intent values outright and are applied without the
        // router checks above, so storage alone can turn on email binding or broker-only mode.
        if (SdkCore.getStorage() != null)
        {
            if (SdkCore.getStorage().showEmail != null)
            {
                showEmailBind = SdkCore.getStorage().showEmail;
            }

            if (SdkCore.getStorage().onlyBank != null)
            {
                bankOnly = SdkCore.getStorage().onlyBank;
            }

            if (SdkCore.getStorage().onlyBroker != null)
            {
                brokerOnly = SdkCore.getStorage().onlyBroker;
            }

            if (SdkCore.getStorage().showProvidentFund != null)
            {
                showProvidentFund = SdkCore.getStorage().showProvidentFund;
            }
        }
    }

    private void bindViews()
    {
        bannerRepository = ProviderRegistry.getInstance().get(BannerProvider.class);
        
        toaster = new ToastHelper(this);
        
        accountList = ViewUtil.findView(this, R.id.rvAccount);

        actionBanner = ViewUtil.findView(this, R.id.rlActionBanner);
        bannerPager = ViewUtil.findView(this, R.id.vpMarketingBanner);
        pageIndicator = ViewUtil.findView(this, R.id.cpiGuidePagerIndicator);

        bankTab = ViewUtil.findView(this, R.id.tvTabBank);
        brokerTab = ViewUtil.findView(this, R.id.tvTabBroker);

        bankChecked = ViewUtil.findView(this, R.id.vBankChecked);
        brokerChecked = ViewUtil.findView(this, R.id.vBrokerChecked);

        // 仅显示银行或证券账户的时候,隐藏切换的Tab
        if (bankOnly || brokerOnly)
        {
            ViewUtil.hide(findViewById(R.id.baa_TabContainer));
        }
        else
        {
            // One listener serves both tab containers and tells them apart by view id; tabs exist
            // only in mixed mode.
            View.OnClickListener onTabClickListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    int viewId = view.getId();
                    if (viewId == R.id.llTabBank)
                    {
                        showBankTab();
                    }
                    else if (viewId == R.id.llTabBroker)
                    {
                        showBrokerTab();
                    }
                }
            };

            findViewById(R.id.llTabBank).setOnClickListener(onTabClickListener);
            findViewById(R.id.llTabBroker).setOnClickListener(onTabClickListener);
        }
    }

    private void setupActionBar()
    {
        getActionBarHelper().setTitle("关联账户");

        // The security menu item is added only when the router can open the statement page, and
        // the listener reacts only to that item's id.
        if (UrlRouter3.canHandle("lanrovan://security_statement"))
        {
            getActionBarHelper()
                    .getMenuManager()
                    .addItem(getResources().getString(R.string.baa_security_hint),
                            R.id.baaSecurityMenu)
                    .setOnItemClickListener(new MenuManager.OnItemClickListener()
            {
                @Override
                public void addMenuItem(MenuManager.MenuItem2 item)
                {
                    if (R.id.baaSecurityMenu == item.id)
                    {
                        LinkNavigator.openSecurityStatement(SelectBindAccountActivity.this);
                    }
                }
            });
        }

    }

    private void setupLists()
    {
        accountAdapter = new AccountListAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        accountList.setLayoutManager(layoutManager);
        accountList.setAdapter(accountAdapter);
        // Scroll-driven tab tracking is only registered when both sections are shown.
        if (!bankOnly && !brokerOnly)
        {
            accountList.addOnScrollListener(new RecyclerView.OnScrollListener()
            {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy)
                {
                    super.onScrolled(recyclerView, dx, dy);
                    // Example: two available banks plus the provident-fund marker and the big
                    // divider give getBankCount 4, so once row 4, the first broker label, is the
                    // first visible row the broker tab lights up.
                    if (layoutManager.findFirstVisibleItemPosition() >= accountAdapter.getBankCount())
                    {
                        highlightBrokerTab();
                    }
                    else
                    {
                        highlightBankTab();
                    }
                }
            });
        }

        bannerAdapter = new BannerPagerAdapter(this);
        bannerPager.setAdapter(bannerAdapter);
        pageIndicator.setViewPager(bannerPager);

        // The banner area starts hidden and loadBanners shows it unless broker-only mode is on, in
        // which case it stays hidden.
        ViewUtil.hide(actionBanner);
        loadBanners();

        loadAccounts();
    }

    private void loadBanners()
    {
        if (brokerOnly)
        {
            return;
        }
        // The container is shown before any data arrives and stays visible when the request fails
        // or returns no banners, since onError and empty results change nothing.
        ViewUtil.show(actionBanner);
        bannerRepository.get()
        .compose(bindUntilEvent(LifecycleEvent.DESTROY))
        .subscribe(new Subscriber<List<BACBannerInfo>>()
        {
            @Override
            public void onError(Throwable e)
            {

            }

            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onNext(List<BACBannerInfo> result)
            {
                showBanners(result);
            }

            public void showBanners(List<BACBannerInfo> banners)
            {
                // A null or empty list keeps whatever items the adapter already holds.
                if (banners == null || CollectionUtils.isEmpty(banners))
                {
                    return;
                }

                List<BannerItem> items = new ArrayList<>();
                for (BACBannerInfo banner : banners)
                {
                    items.add(new BannerItem(banner));
                }
                bannerAdapter.setItems(items);
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // The back transition is applied after super.onBackPressed has begun finishing the
        // activity.
        BindModule.getAnimConfig().applyBackTransition(this);
    }

    private void onBrokerSelected(final BAABroker broker)
    {
        if (broker == null)
        {
            return;
        }

        // Brokers for which IconResolver.isTypeTwo is true skip the phone-bind check and go
        // straight to the agreement check.
        if (IconResolver.isTypeTwo(broker.brokerId))
        {
            checkProtocolThenBind(broker);
            return;
        }
        
        // With no cached state the decision waits for the query; handleBindState then makes the
        // same choice as the cached branch below.
        if (phoneBindState == null)
        {
            Subscriptions.unsubscribe(subscription);

            subscription = queryPhoneBindState()
                    .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                    .subscribe(new BaseSubscriber<BACUserPhoneBindStateResult>()
            {
                @Override
                public void onStart()
                {
                    super.onStart();
                    showProgress();
                }

                @Override
                public void onNext(BACUserPhoneBindStateResult data)
                {
                    handleBindState(data);
                }

                @Override
                public void onError(Throwable t)
                {
                    hideProgress();
                    // Volley errors show their own message when it is not empty; any other failure
                    // shows a generic query-failed text.
                    if (t instanceof VolleyError && !TextUtils.isEmpty(t.getMessage()))
                    {
                        toaster.showToast(t.getMessage());
                    }
                    else
                    {
                        toaster.showToast(R.string.baa_query_user_phone_bind_status_failed);
                    }
                }

                private void handleBindState(BACUserPhoneBindStateResult bindResult)
                {
                    hideProgress();
                    phoneBindState = bindResult;
                    
                    // Only an explicit false counts as unbound; a null isBind is treated as bound
                    // and proceeds to the agreement check.
                    if (phoneBindState.isBind != null && !phoneBindState.isBind)
                    {
                        startPhoneVerify(broker);
                    }
                    else
                    {
                        checkProtocolThenBind(broker);
                    }
                }
            });
        }
        else
        {
            if (phoneBindState.isBind != null && !phoneBindState.isBind)
            {
                startPhoneVerify(broker);
            }
            else
            {
                checkProtocolThenBind(broker);
            }
        }
    }
    
    /**
     * Created lazily and then reused, so every showProgress and hideProgress call acts on the same
     * dialog.
     */
    private LoadingDialog3 progressDialog;

    private void showProgress()
    {
        if (progressDialog == null)
        {
            progressDialog = new LoadingDialog3(this, false);
        }

        progressDialog.show();
    }
    
    private void hideProgress()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }
    
    /**
     * Copies what is known of the bind state into the verify-phone data; with no cached state the
     * data keeps its defaults.
     */
    private void startPhoneVerify(BAABroker broker)
    {
        TDVerifyPhoneData data = new TDVerifyPhoneData();
        if(phoneBindState != null)
        {
            data.isBind = (phoneBindState.isBind != null && phoneBindState.isBind);
            data.phone = phoneBindState.associatedPhone;
        }

        // 每次查询手机验证状态,都是实时情况
        phoneBindState = null;
        // Parked so that onResume, after the verify screen returns, re-queries the state and
        // continues with this broker only if the phone is now bound.
        pendingAction = new PendingAction(broker, PendingAction.TYPE_QUERY_PHONE_BIND_STATE);

        LinkNavigator.openVerifyPhone(this, data);
    }
    
    private void checkProtocolThenBind(final BAABroker broker)
    {
        // The agreement flag lives in app preferences and defaults to false; virtual brokers never
        // need it.
        boolean hasAgreeProtocol = SdkCore.getAppPrefs().getBoolean(
                "stock_protocol", false);
        
        if (hasAgreeProtocol || broker.isVirtual())
        {
            bindBroker(broker);
        }
        else
        {
            new StockAgreementDialog(this)
            {
                @Override
                public void onOkClicked()
                {
                    // Binding starts first and the flag is then written with commit, which writes
                    // synchronously; the flag is stored only when the user accepts.
                    super.onOkClicked();
                    bindBroker(broker);
                    SdkCore.getAppPrefs().edit()
                    .putBoolean("stock_protocol", true)
                    .commit();
                }
            }.show();
        }
    }

    private void bindBroker(BAABroker broker)
    {
        TDBindBrokerData data = new TDBindBrokerData();
        data.needResult = returnResult;
        data.broker = BindNavigator.convert(broker);

        // When convert yields null the error toast is shown and no screen is opened.
        if (data.broker == null)
        {
            toaster.showToast("数据错误，无法跳转");
            return;
        }

        data.brokerId = data.broker.id;

        // Type-two brokers open the generic bind screen; all others go through the SDK bind path
        // with a last argument of 3 when broker.needSDK() is true and 1 otherwise.
        // onActivityResult handles code 3 with a broadcast and code 1 in the bank-style branch.
        if (IconResolver.isTypeTwo(broker.brokerId))
        {
            Analytics.track("2266");
            LinkNavigator.openBindBroker(this, data);
        }
        else
        {
            Analytics.track("2194", broker.brokerId);
            if (broker.needSDK())
            {
                BindNavigator.openBrokerBindWithSdk(this, data, broker.needSDK, 3);
            }
            else
            {
                BindNavigator.openBrokerBindWithSdk(this, data, broker.needSDK, 1);
            }
        }
    }

    private void showBankTab()
    {
        // Position 0 is the first bank row; the highlight is set directly rather than left to the
        // scroll listener.
        layoutManager.scrollToPosition(0);
        highlightBankTab();
    }

    private void showBrokerTab()
    {
        // Offset 0 pins the row at index getBankCount, the first broker label, to the top edge of
        // the list.
        layoutManager.scrollToPositionWithOffset(accountAdapter.getBankCount(), 0);
        highlightBrokerTab();
    }

    private void highlightBankTab()
    {
        // Both highlight methods do nothing in bank-only mode, where the tab bar is hidden.
        if (!bankOnly)
        {
            ViewUtil.show(bankChecked);
            ViewUtil.invisible(brokerChecked);

            bankTab.setTextColor(getResources().getColor(R.color.baaGlobalBgRed));
            brokerTab.setTextColor(getResources().getColor(R.color.baaGlobalColorBlack1));
        }
    }

    private void highlightBrokerTab()
    {
        if (!bankOnly)
        {
            // The event is tracked only when the broker marker switches from hidden to visible,
            // not on every scroll callback that keeps it selected.
            if (brokerChecked.getVisibility() != View.VISIBLE)
            {
                Analytics.track("2193");
            }
            ViewUtil.invisible(bankChecked);
            ViewUtil.show(brokerChecked);

            bankTab.setTextColor(getResources().getColor(R.color.baaGlobalColorBlack1));
            brokerTab.setTextColor(getResources().getColor(R.color.baaGlobalBgRed));
        }
    }

    private void loadAccounts()
    {
        // Three modes: bank-only loads only banks, broker-only loads only brokers, and otherwise
        // both lists are zipped so the adapter is filled in one pass.
        if (bankOnly)
        {
            BankEntryRepository.loadBankList(true)
                    .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                    .subscribe(new BaseSubscriber<List<BACNbkBank>>()
            {
                @Override
                public void onStart()
                {
                    super.onStart();
                    showProgress();
                }

                @Override
                public void onNext(List<BACNbkBank> data)
                {
                    handleBanks(data);
                }

                @Override
                public void onError(Throwable t)
                {
                    // The failure toast appears only while the adapter has never received data.
                    if (accountAdapter.data == null && toaster != null)
                    {
                        toaster.showToast(R.string.query_ebank_data_failed);
                    }
                    hideProgress();
                }

                private void handleBanks(List<BACNbkBank> banks)
                {
                    hideProgress();
                    
                    // Brokers are passed as null; setData skips the broker section in this mode
                    // anyway.
                    accountAdapter.setData(new AccountListData(null, banks));

                    if (initialTab == 2 && accountAdapter.hasBrokers())
                    {
                        initialTab = -1;
                        showBrokerTab();
                    }
                }
            });
        }
        else if (brokerOnly)
        {
            BrokerRepository.getBrokerList(true)
                    .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                    .subscribe(new BaseSubscriber<List<BAABroker>>()
            {
                @Override
                public void onStart()
                {
                    super.onStart();
                    showProgress();
                }

                @Override
                public void onNext(List<BAABroker> data)
                {
                    handleBrokers(data);
                }

                @Override
                public void onError(Throwable t)
                {
                    if (accountAdapter.data == null && toaster != null)
                    {
                        toaster.showToast(R.string.query_broker_data_failed);
                    }
                    hideProgress();
                }

                public void handleBrokers(List<BAABroker> brokers)
                {
                    hideProgress();
                    
                    accountAdapter.setData(new AccountListData(brokers, null));

                    if (initialTab == 2 && accountAdapter.hasBrokers())
                    {
                        initialTab = -1;
                        showBrokerTab();
                    }
                }
            });
        }
        else
        {
            // onErrorReturn turns a failed source into a null list, so zip still emits and one
            // failing request does not suppress the other list.
            Observable.zip(BankEntryRepository.loadBankList(true).onErrorReturn(SelectBindAccountActivity.<List<BACNbkBank>> nullOnError()),
                    BrokerRepository.getBrokerList(true).onErrorReturn(SelectBindAccountActivity.<List<BAABroker>> nullOnError()),
                    SelectBindAccountActivity.combineAccounts())
                            .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                            .subscribe(new BaseSubscriber<AccountListData>()
            {
                @Override
                public void onStart()
                {
                    super.onStart();
                    showProgress();
                }

                @Override
                public void onNext(AccountListData data)
                {
                    handleAccounts(data);
                }

                @Override
                public void onError(Throwable t)
                {
                    if (accountAdapter.data == null && toaster != null)
                    {
                        toaster.showToast(R.string.query_bind_accout_data_failed);
                    }
                    hideProgress();
                }
                
                public void handleAccounts(AccountListData data)
                {
                    hideProgress();
                    
                    accountAdapter.setData(data);

                    // The requested broker tab is applied once, on the first load that actually
                    // has brokers, and initialTab is then cleared so later loads do not jump
                    // again.
                    if (initialTab == 2 && accountAdapter.hasBrokers())
                    {
                        initialTab = -1;
                        showBrokerTab();
                    }
                }
            });
        }
    }

    /**
     * Generic factory for an onErrorReturn mapper that replaces any error with a null value.
     */
    private static <T> Mapper<Throwable, T> nullOnError()
    {
        return new Mapper<Throwable, T>()
        {
            @Override
            public T call(Throwable throwable)
            {
                return null;
            }
        };
    }
    
    /**
     * Zip combiner; AccountListData takes brokers first, so the arguments are swapped relative to
     * the zip order of banks then brokers.
     */
    private static Func2<List<BACNbkBank>, List<BAABroker>, AccountListData> combineAccounts()
    {
        return new Func2<List<BACNbkBank>, List<BAABroker>, AccountListData>()
        {
            @Override
            public AccountListData call(List<BACNbkBank> banks, List<BAABroker> brokers)
            {
                return new AccountListData(brokers, banks);
            }
        };
    }

    private void openProvidentFund(Activity activity)
    {
        // Builds the provident-fund page address from a fixed prefix and path and opens it with no
        // extra data.
        String urlProfix = "https://www.finance.example";

        String url = urlProfix + "/loan/gjj/requestNew51Gjj.action?clientNav=0&need_login=1";

        LinkNavigator.openLinkWithData(activity, url, null);
    }

    private boolean bindBank(Activity activity, BACNbkBank bank)
    {
        if (bank == null || activity == null)
        {
            return false;
        }

        // This bank id is routed to the TaoBao bind data instead of the online-bank bind data.
        if (bank.bankId == 97L)
        {
            TDBindTaoBaoData data = new TDBindTaoBaoData();
            data.needResult = returnResult;
            data.source = sourceTag;
            return LinkNavigator.openBindTaoBaoForResult(activity, data, 0);
        }
        else
        {
            TDBindNbkBankData data = new TDBindNbkBankData();
            data.needResult = returnResult;
            data.bank = BindNavigator.convert(bank);
            data.source = sourceTag;
            // With returnResult the screen is opened for a result with 0 as the last argument,
            // otherwise plainly. A null conversion returns false without opening anything, and the
            // boolean tells PendingAction whether to track the event.
            if (returnResult)
            {
                return data.bank != null && LinkNavigator.openBindNbkBankForResult(activity, data, 0);
            }
            return data.bank != null && LinkNavigator.openBindNbkBank(activity, data);
        }
    }

    private void promptLogin()
    {
        // Shows the hint and opens login; the caller has already parked the action that onResume
        // will retry.
        toaster.showToast(getString(R.string.baa_please_login));
        LinkNavigator.openLogin(this);
    }

    @Override
    public void onResume()
    {
        // Runs after login or the verify-phone screen returns, so the parked action gets its retry
        // here.
        super.onResume();
        
        if (pendingAction != null)
        {
            pendingAction.perform();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Canceled or failed results leave the activity open; any OK result, even for a request
        // code not listed below, finishes it.
        if (resultCode != Activity.RESULT_OK)
        {
            return;
        }

        if (requestCode == 3)
        {
            // The local broadcast is sent whether or not a result is requested, so any local
            // receiver registered for that action hears of the new account.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.lanrovan.sdk.stock.addaccount"));

            if (returnResult && data != null)
            {
                Intent callback = new Intent();
                callback.putExtra("brokerId",
                        data.getStringExtra("brokerId"));
                setResult(RESULT_OK, callback);
            }
        }
        else if ((requestCode == 0 || requestCode == 1 || requestCode == 2) && returnResult)
        {
            // Codes 0, 1 and 2 forward only extras that hold real values: a non-empty entry id and
            // ids above zero, with -1 marking absent ones. With no data intent the result is
            // RESULT_OK with an empty intent.
            Intent callback = new Intent();

            if (data != null)
            {
                String entryId = data.getStringExtra("ekNbkEntryId");
                if (!TextUtils.isEmpty(entryId))
                {
                    callback.putExtra("ekNbkEntryId", entryId);
                }

                long bankId = data.getLongExtra("ekNbkBankId", -1L);
                if (bankId > 0)
                {
                    callback.putExtra("ekNbkBankId", bankId);
                }
                
                long accountId = data.getLongExtra("_eKLinkData_", -1L);
                if(accountId > 0)
                {
                    callback.putExtra("_eKLinkData_", accountId);
                }
            }

            setResult(RESULT_OK, callback);
        }
        finish();
    }

    // Query Phone Bind State
    private static Observable<BACUserPhoneBindStateResult> queryPhoneBindState()
    {
        // Each call builds a new request; the fetched result is passed with its status to
        // ResultHelper.filterUnSucceed, and subscribers see whatever observable that returns.
        BACUserPhoneBindStateRequest request = new BACUserPhoneBindStateRequest();

        return SdkCore.getDeprecatedConfig().fetchUserPhoneBindState(request).flatMap(new Mapper<BACUserPhoneBindStateResult, Observable<BACUserPhoneBindStateResult>>()
        {
            @Override
            public Observable<BACUserPhoneBindStateResult> call(BACUserPhoneBindStateResult result)
            {
                return ResultHelper.filterUnSucceed(result.status, result);
            }
        });
    }

    /**
     * Plain holder passed from the loaders to setData; either list may be null.
     */
    static class AccountListData
    {
        List<BAABroker>  brokers;

        List<BACNbkBank> banks;

        public AccountListData(List<BAABroker> brokers, List<BACNbkBank> banks)
        {
            this.brokers = brokers;
            this.banks = banks;
        }
    }

    /**
     * Flattens data into rows: the bank section (banks, optional provident-fund marker, optional
     * big divider), then the broker section (label strings and brokers), then optional divider and
     * mail rows, and always a final fill row. Marker strings stand in for rows and are matched by
     * value.
     */
    class AccountListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        /**
         * View type ids; typeMail also serves bank, broker and provident-fund rows, since all of
         * them use the same account row layout.
         */
        public final int              typeDefault    = 0;

        public final int              typeMail       = 1;

        public final int              typeFill       = 2;
        
        public final int              typeBigDivider = 3;
        
        public final int              typeBrokerLeb  = 4;

        final LayoutInflater inflater;

        /**
         * Last data passed to setData; the loaders check it for null to decide whether to toast a
         * failure.
         */
        private AccountListData data;

        /**
         * entries holds the broker section and banks the bank section; rows is rebuilt from both
         * and is what the adapter actually serves.
         */
        private final List<Object>    entries;

        private final List<Object>    banks;

        private final List<Object>    rows;

        public AccountListAdapter(Context context)
        {
            inflater = LayoutInflater.from(context);

            entries = new ArrayList<Object>();
            banks = new ArrayList<Object>();

            rows = new ArrayList<Object>();
        }

        @SuppressWarnings("unchecked")
        public void setData(AccountListData data)
        {
            // Both sections are rebuilt from scratch on every call; null data leaves them empty,
            // so only the fill row and any mail rows remain.
            this.data = data;

            banks.clear();
            entries.clear();

            if (data != null)
            {
                // 隐藏银行
                if (brokerOnly || EmptyCheck.isEmpty(data.banks) == true)
                {
                }
                else
                {
                    for (BACNbkBank bank : data.banks)
                    {
                        // A bank is kept only when marked available and left with at least one
                        // usable login type.
                        if (bank != null && bank.isAvailable)
                        {
                            if (!EmptyCheck.isEmpty(bank.loginTypes))
                            {
                                // Iterates backwards so removing an entry does not shift indices
                                // still to visit; the removals change the bank objects' own
                                // loginTypes lists. Example: [A, null, B unavailable] is walked at
                                // 2, 1, 0 and ends as [A]. A null isAvailable counts as available.
                                for (int i = bank.loginTypes.size() - 1; i >= 0; i--)
                                {
                                    BACNbkBankLoginType loginType = bank.loginTypes.get(i);
                                    if (loginType == null)
                                    {
                                        bank.loginTypes.remove(i);
                                    }
                                    else if (loginType.isAvailable != null && !loginType.isAvailable)
                                    {
                                        bank.loginTypes.remove(i);
                                    }
                                }
                                if (!EmptyCheck.isEmpty(bank.loginTypes))
                                {
                                    banks.add(bank);
                                }
                            }
                        }
                    }
                    if (showProvidentFund)
                    {
                        // second row, or first when no bank is left
                        banks.add(Math.min(1, banks.size()), "providentFund");
                    }
                }

                // 隐藏证券
                if (bankOnly || EmptyCheck.isEmpty(data.brokers) == true)
                {
                }
                else
                {
                    try
                    {
                        // Sorts data.brokers in place by ascending orderNo before the two passes,
                        // so both sections keep that order. Example: orderNo 5, 1, 3 becomes 1, 3,
                        // 5.
                        Collections.sort(data.brokers, new Comparator()
                        {
                            @Override
                            public int compare(Object lhs, Object rhs)
                            {
                                return compareBrokers((BAABroker) lhs, (BAABroker) rhs);
                            }

                            public int compareBrokers(BAABroker o1, BAABroker o2)
                            {
                                return o1.orderNo - o2.orderNo;
                            }
                        });
                    }
                    catch (Exception e)
                    {
                        // sorting failures are ignored
                    }
                    
                    // With this router support, "stkt" in needSDK makes a broker tradable on its
                    // own; otherwise it needs "stk" in needSDK and tradEnable set.
                    boolean isSupportTrade = UrlRouter3.canHandle("action://stockTradeSDKSupper");

                    boolean stkTradeTitle = false;
                    for (BAABroker broker : data.brokers)
                    {
                        if (broker == null || !broker.valid || broker.isHide)
                        {
                            continue;
                        }
                        boolean flagTrad = (!TextUtils.isEmpty(broker.needSDK) && broker.needSDK.contains("stk")) ? true : false;
                        boolean flagSupportTrad = (isSupportTrade && !TextUtils.isEmpty(broker.needSDK)) && broker.needSDK.contains("stkt") ? true : false;
                        // The first pass takes tradable brokers, under one "BrokerLebCanTrad"
                        // label added before the first of them.
                        if (!flagSupportTrad && (!flagTrad || !broker.tradEnable))
                        {
                            continue;
                        }

                        if (!stkTradeTitle)
                        {
                            stkTradeTitle = true;
                            entries.add("BrokerLebCanTrad");
                        }
                        entries.add(broker);
                    }

                    stkTradeTitle = false;
                    for (BAABroker broker : data.brokers)
                    {
                        if (broker == null || !broker.valid || broker.isHide)
                        {
                            continue;
                        }
                        boolean flagTrad = (!TextUtils.isEmpty(broker.needSDK) && broker.needSDK.contains("stk")) ? true : false;
                        boolean flagSupportTrad = (isSupportTrade && !TextUtils.isEmpty(broker.needSDK)) && broker.needSDK.contains("stkt") ? true : false;
                        // The second pass takes the remaining brokers that contain "stk" but have
                        // tradEnable false, under a "BrokerLebOnlyFlow" label. Example: "stkt"
                        // with router support lands in the first section, "stk" with tradEnable
                        // false in the second, and an empty needSDK in neither.
                        if (flagSupportTrad || (!flagTrad || broker.tradEnable))
                        {
                            continue;
                        }

                        if (!stkTradeTitle)
                        {
                            stkTradeTitle = true;
                            entries.add("BrokerLebOnlyFlow");
                        }
                        entries.add(broker);
                    }
                    
                    if (entries.size() > 0 && banks.size() > 0)
                    {
                        // The big divider is added to the bank section, so getBankCount includes
                        // it and scrolling to that count lands on the first broker label.
                        banks.add("BigDivider");
                    }
                }
            }

            rebuildRows();
        }

        private boolean hasBrokers()
        {
            return entries.size() > 0;
        }

        @SuppressWarnings("unchecked")
        private void rebuildRows()
        {
            rows.clear();
            if (banks.size() > 0)
            {
                rows.addAll(banks);
            }

            if (entries.size() > 0)
            {
                rows.addAll(entries);
            }

            // Email rows appear only in mixed mode; "divider" has no view type of its own and
            // falls to typeDefault, the thin divider holder.
            if (showEmailBind && !bankOnly && !brokerOnly)
            {
                rows.add("divider");
                rows.add("mail");
            }

            // The fill row is always last, so the list has at least one row even with no data.
            rows.add("fill");

            notifyDataSetChanged();
        }

        /**
         * Spacer height is the screen height minus 120dp and minus 50dp for each broker-section
         * row plus one. Example at density 3 on a 1920px screen with 4 broker rows: 1920 - 360 -
         * 750 = 810px. It is computed when the holder is created, from entries at that moment.
         */
        private int calculateMaxHeight()
        {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int statusBarHeight = DensityUtils.dipToPx(SelectBindAccountActivity.this, 120.0F);
            int hintHeight = DensityUtils.dipToPx(SelectBindAccountActivity.this, 50.0F) * (entries.size() + 1);
            
            return metrics.heightPixels - statusBarHeight - hintHeight;
        }

        /**
         * Counts bank-section rows including the provident-fund and big-divider markers, which
         * equals the index of the first broker row used by the tab logic.
         */
        public int getBankCount()
        {
            return banks.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            if (viewType == typeMail)
            {
                return new AccountViewHolder(inflater.inflate(R.layout.baa_list_add_accont, parent, false));
            }
            else if (viewType == typeFill)
            {
                return new SpacerViewHolder(inflater.inflate(R.layout.baa_lay_empty_item, parent, false), calculateMaxHeight());
            }
            else if (viewType == typeBrokerLeb)
            {
                return new TradeHintViewHolder(inflater.inflate(R.layout.baa_lay_broker_leb, parent, false));
            }
            else if (viewType == typeBigDivider)
            {
                return new BigDividerViewHolder(inflater.inflate(R.layout.baa_lay_big_divider, parent, false));
            }
            // typeDefault and any other type get the thin global divider layout.
            return new GlobalDividerViewHolder(inflater.inflate(R.layout.baa_lay_global_divider, parent, false));
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            Object entry = rows.get(position);

            // Label rows pick their hint text by comparing the marker string with
            // "BrokerLebCanTrad".
            if(holder instanceof TradeHintViewHolder && entry instanceof String)
            {
                TradeHintViewHolder tradeHolder = ((TradeHintViewHolder) holder);
                tradeHolder.setSupportText(StringUtils3.equals("BrokerLebCanTrad", (String) entry));
                
            }
            else if (holder instanceof AccountViewHolder)
            {
                AccountViewHolder accountHolder = ((AccountViewHolder) holder);

                // Marker strings other than "mail" and "providentFund" bind nothing on this
                // holder.
                if (entry instanceof String)
                {
                    String scheme = (String) entry;
                    if (StringUtils3.equals("mail", scheme))
                    {
                        accountHolder.bindAddMail();
                    }
                    else if (StringUtils3.equals("providentFund", scheme))
                    {
                        accountHolder.bindProvidentFund();
                    }
                }
                else if (entry instanceof BACNbkBank)
                {
                    accountHolder.bindBank((BACNbkBank) entry);
                }
                else if (entry instanceof BAABroker)
                {
                    accountHolder.bindBroker((BAABroker) entry);
                }
            }
        }

        @Override
        public int getItemCount()
        {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position)
        {
            Object entry = rows.get(position);

            if (entry == null)
            {
                return typeDefault;
            }

            // Markers are matched by value; unknown strings such as "divider" get typeDefault.
            if (entry instanceof String)
            {
                if (StringUtils3.equals(entry.toString(), "mail"))
                {
                    return typeMail;
                }
                
                if (StringUtils3.equals(entry.toString(), "fill"))
                {
                    return typeFill;
                }
                
                if (StringUtils3.equals(entry.toString(), "BigDivider"))
                {
                    return typeBigDivider;
                }
                
                if (StringUtils3.equals(entry.toString(), "BrokerLebCanTrad"))
                {
                    return typeBrokerLeb;
                }
                
                if (StringUtils3.equals(entry.toString(), "BrokerLebOnlyFlow"))
                {
                    return typeBrokerLeb;
                }
                
                if(StringUtils3.equals(entry.toString(), "providentFund"))
                {
                    return typeMail;
                }
                
                return typeDefault;
            }
            else if (entry instanceof BACNbkBank)
            {
                return typeMail;
            }
            else if (entry instanceof BAABroker)
            {
                return typeMail;
            }

            return typeDefault;
        }
    }

    /**
     * Spacer row; a positive height replaces its layout params with full width and that height,
     * otherwise the inflated params stay.
     */
    class SpacerViewHolder extends RecyclerView.ViewHolder
    {
        public SpacerViewHolder(View itemView, int minHeight)
        {
            super(itemView);
            if(minHeight > 0)
            {
                itemView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, minHeight));
            }
        }
    }
    
    class BigDividerViewHolder extends RecyclerView.ViewHolder
    {
        public BigDividerViewHolder(View itemView)
        {
            super(itemView);
        }
    }
    
    class GlobalDividerViewHolder extends RecyclerView.ViewHolder
    {
        public GlobalDividerViewHolder(View itemView)
        {
            super(itemView);
        }
    }
    
    class TradeHintViewHolder extends RecyclerView.ViewHolder
    {
        private TextView hintText;
        
        public TradeHintViewHolder(View itemView)
        {
            super(itemView);
            hintText = ViewUtil.findView(itemView, R.id.tvLeb);
        }
        
        private void setSupportText(boolean isCanTrade)
        {
            hintText.setText(isCanTrade ? "支持买卖" : "支持查询");
        }
    }
    
    class AccountViewHolder extends RecyclerView.ViewHolder
    {
        ImageView icon;

        TextView  name;

        View      bottomLine;

        /**
         * Action for the bound row; rebinding replaces it and a null bank or broker clears it, so
         * a click then does nothing.
         */
        PendingAction action;

        public AccountViewHolder(View itemView)
        {
            super(itemView);
            bindViews(itemView);
            
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(action == null)
                    {
                        return;
                    }
                    // A click re-enables the action so a fresh tap can prompt login again even
                    // after an earlier attempt gave up.
                    action.enabled = true;
                    action.perform();
                }
            });
        }
        
        private void bindViews(View itemView)
        {
            icon = ViewUtil.findView(itemView, R.id.ivBankIcon);
            name = ViewUtil.findView(itemView, R.id.tvBankName);
            bottomLine = ViewUtil.findView(itemView, R.id.vBottomLine);
        }

        public void bindBroker(final BAABroker broker)
        {
            if (broker == null)
            {
                action = null;
                return;
            }

            action = new PendingAction(broker, PendingAction.TYPE_OPEN_BROKER);

            // Broker icons are looked up by the id's string form, and a missing name is shown as
            // empty text.
            icon.setBackgroundResource(IconResolver.getBrokerIconRes(String.valueOf(broker.brokerId)));
            name.setText(StringUtils3.orEmpty(broker.name));
        }

        public void bindBank(final BACNbkBank bank)
        {
            if (bank == null)
            {
                action = null;
                return;
            }

            action = new PendingAction(bank, PendingAction.TYPE_OPEN_BANK);

            icon.setBackgroundResource(IconResolver.getBankIconRes(bank.bankId));
            name.setText(bank.bankName);
        }

        public void bindProvidentFund()
        {
            action = new PendingAction(PendingAction.TYPE_PROVIDENT_FUND);

            icon.setBackgroundResource(R.drawable.baa_ico_provident_fund);
            name.setText(getString(R.string.baa_provident_fund));
        }

        public void bindAddMail()
        {
            action = new PendingAction(PendingAction.TYPE_OPEN_MAIL);

            icon.setBackgroundResource(R.drawable.baa_email_entry);
            name.setText(R.string.baa_add_mail);
        }
    }

    /**
     * Deferred click target carrying the row type and its bank or broker. perform either runs it
     * or, when logged out, parks it in pendingAction for onResume to retry.
     */
    class PendingAction
    {
        public static final int TYPE_OPEN_MAIL  = 0;

        public static final int TYPE_OPEN_BROKER   = 2;
        
        public static final int TYPE_OPEN_BANK   = 3;
        
        /**
         * Only startPhoneVerify creates this type; no list row uses it.
         */
        public static final int TYPE_QUERY_PHONE_BIND_STATE = 5;

        public static final int TYPE_PROVIDENT_FUND = 4;
        
        private int             type;

        private BACNbkBank             bank;

        private BAABroker              broker;
        
        /**
         * True for a fresh click; set false after the first login prompt so the replay from
         * onResume gives up instead of prompting again.
         */
        private boolean           enabled = true;

        PendingAction(int type)
        {
            this.type = type;
        }

        PendingAction(BACNbkBank bank, int type)
        {
            this(type);
            this.bank = bank;
        }

        PendingAction(BAABroker broker, int type)
        {
            this(type);
            this.broker = broker;
        }

        void perform()
        {
            // Login flow example: a tap while logged out stores this action, clears enabled and
            // opens login; onResume then calls perform again, which runs the action if logged in
            // or drops it with a toast if still logged out.
            if (!SdkCore.getConfig().isLoggedIn())
            {
                if (enabled)
                {
                    pendingAction = this;
                    enabled = false;
                    promptLogin();
                }
                else
                {
                    pendingAction = null;
                    if(toaster != null)
                    {
                        toaster.showToast(R.string.baa_please_login);
                    }
                }
                return;
            }
            // Cleared before dispatch so onResume does not repeat the same action; the broker
            // branch may set a new one through startPhoneVerify.
            pendingAction = null;
            if (type == TYPE_OPEN_MAIL)
            {
                LinkNavigator.openBindEmail(SelectBindAccountActivity.this);
            }
            else if (type == TYPE_PROVIDENT_FUND)
            {
                openProvidentFund(SelectBindAccountActivity.this);
            }
            else if (type == TYPE_OPEN_BROKER)
            {
                onBrokerSelected(broker);
            }
            else if(type == TYPE_OPEN_BANK)
            {
                if(bank != null)
                {
                    // The event is tracked only when bindBank reports that the bind screen opened.
                    if(bindBank(SelectBindAccountActivity.this, bank))
                    {
                        Analytics.track("2012", bank.bankId);
                    }
                }
            }
            else if(type == TYPE_QUERY_PHONE_BIND_STATE)
            {
                // Replaces the subscription field with a new query; a bound result re-enters
                // onBrokerSelected, which now finds the cached bound state and goes to the
                // agreement check, while any other result only shows a toast.
                subscription = queryPhoneBindState()
                        .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                        .subscribe(new BaseSubscriber<BACUserPhoneBindStateResult>()
                {
                    @Override
                    public void onStart()
                    {
                        super.onStart();
                        showProgress();
                    }

                    @Override
                    public void onNext(BACUserPhoneBindStateResult data)
                    {
                        handleBindState(data);
                    }

                    @Override
                    public void onError(Throwable t)
                    {
                        // Only Volley errors produce a toast here, using their message.
                        if (t instanceof VolleyError)
                        {
                            toaster.showToast(t.getMessage());
                        }
                        hideProgress();
                    }

                    private void handleBindState(BACUserPhoneBindStateResult bindResult)
                    {
                        hideProgress();
                        phoneBindState = bindResult;
                        if (phoneBindState.isBind != null && phoneBindState.isBind)
                        {
                            onBrokerSelected(broker);
                        }
                        else
                        {
                            if (toaster != null)
                            {
                                toaster.showToast(R.string.baa_please_verify_phone);
                            }
                        }
                    }
                });
            }
        }
    }

    // Banner Pager
    class BannerPagerAdapter extends PagerAdapter
    {
        /**
         * Banner items own their views; the adapter only adds them to and removes them from the
         * container.
         */
        private final List<BannerItem> items;

        private final LayoutInflater   inflater;

        public BannerPagerAdapter(Context context)
        {
            items = new ArrayList<BannerItem>();
            inflater = LayoutInflater.from(context);
        }

        public void setItems(List<BannerItem> items)
        {
            // Replaces all items and notifies, so a null list empties the pager.
            this.items.clear();
            if (items != null)
            {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // Matches each page view to the BannerItem returned from instantiateItem.
            return object != null && object instanceof BannerItem && view == ((BannerItem) object).getView();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            BannerItem infoData = items.get(position);
            // inflate and loadImage each run once per BannerItem, so a page shown again reuses its
            // view and image request.
            infoData.inflate(inflater, container);
            infoData.loadImage();
            container.addView(infoData.getView());
            return infoData;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            if (object != null && object instanceof BannerItem)
            {
                // Only detaches the view; the BannerItem keeps it for reuse.
                container.removeView(((BannerItem) object).getView());
            }
        }
    }

    class BannerItem implements View.OnClickListener
    {
        private View             view;

        private NetworkImageView bannerImage;

        /**
         * inflated and imageLoaded make inflate and loadImage one-shot for the item's lifetime.
         */
        private boolean          inflated = false;

        private boolean          imageLoaded = false;
        
        private BACBannerInfo    info;

        public BannerItem(BACBannerInfo info)
        {
            this.info = info;
        }

        public void inflate(LayoutInflater inflater, ViewGroup parent)
        {
            if (inflated)
            {
                return;
            }

            inflated = true;

            // Inflated without a parent; instantiateItem adds the view to the container
            // afterwards.
            view = inflater.inflate(R.layout.baa_lay_pager_item_banner, null);
            bannerImage = ViewUtil.findView(view, R.id.ivBanner);

            bannerImage.setOnClickListener(this);
        }

        public View getView()
        {
            return view;
        }

        public void loadImage()
        {
            if (imageLoaded)
            {
                return;
            }
            // Set before the empty-url check, so an item without an image url is never retried.
            imageLoaded = true;

            if (StringUtils3.isEmpty(info.imageUrl))
            {
                return;
            }

            // A new ImageLoader per item, built over the shared default request queue and disk
            // cache.
            ImageLoader imageLoader = new ImageLoader(
                    VolleyTools.getDefaultRequestQueue(),
                    ImageDiskCache.getInstance());

            bannerImage.setImageUrl(info.imageUrl, imageLoader);
        }

        @Override
        public void onClick(View v)
        {
            // Banners with no info or an empty link ignore taps.
            if(info == null || StringUtils3.isEmpty(info.linkUrl))
            {
                return;
            }
            Analytics.track("2172", info.linkUrl);
            LinkNavigator.openLinkWithData(SelectBindAccountActivity.this, info.linkUrl, null);
        }
    }
}
