/*
 * Shows a list of accounts the user can bind, of one of three kinds chosen by the intent's "type"
 * extra: 1 for network platforms, 2 for banks, and anything else for brokers. onCreate reads the
 * extras, sets the title and adapter, then loads data through a repository observable that is
 * unsubscribed on DESTROY and hands the result to BrokerAccountAdapter.setData. setData flattens
 * that data into one mixed item list, where null is a divider, Strings are markers, and the rest
 * are bank or broker objects. getItemViewType and onBindViewHolder map those items to holders.
 * When a broker is picked, a phone-bind state is fetched and cached in bindState, and it decides
 * between opening broker binding and phone verification.
 */
package com.lanrovan.sdk.ebanklogin.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sdkebanklogin.R;
import com.lanrovan.lib.extension.remote.protocol.msgpack.ResultHelper;
import com.lanrovan.lib.link.vo.TDBindBrokerData;
import com.lanrovan.lib.link.vo.TDBindNbkBankData;
import com.lanrovan.lib.link.vo.TDBindTaoBaoData;
import com.lanrovan.lib.link.vo.TDVerifyPhoneData;
import com.lanrovan.sdk.bindcommon.protocol.request.BACUserPhoneBindStateRequest;
import com.lanrovan.sdk.bindcommon.protocol.result.BACUserPhoneBindStateResult;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkBank;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkBankLoginType;
import com.lanrovan.sdk.ebanklogin.app.viewholder.ISelectBindAccountActivity;
import com.lanrovan.sdk.ebanklogin.protocol.vo.BAABroker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.AccountAddViewHolder;
import com.lanrovan.sdk.ebanklogin.app.activity.SelectBindAccountActivity.AccountListData;
import unnamed.Analytics;
import unnamed.BankEntryRepository;
import unnamed.BankViewHolder;
import unnamed.BaseSubscriber;
import unnamed.BigDividerViewHolder;
import unnamed.LinkNavigator;
import unnamed.BindNavigator;
import unnamed.BrokerBindTask;
import unnamed.BrokerLabelViewHolder;
import unnamed.BrokerRepository;
import unnamed.DensityUtils;
import unnamed.EmptyCheck;
import unnamed.EmptyViewHolder;
import rx.functions.Func1;
import unnamed.IconResolver;
import unnamed.LifecycleEvent;
import unnamed.LoadingDialog3;
import rx.Observable;
import unnamed.SdkCore;
import unnamed.StringUtils3;
import unnamed.Subscriptions;
import unnamed.ToastHelper;

/**
 * Implements the ISelectBindAccountActivity callbacks that the row holders call, such as
 * onBrokerSelected, bindBank and the loading helpers.
 */
public class SelectBindAccountActivityNew extends ISelectBindAccountActivity {

    private LinearLayoutManager layoutManager;
    private BrokerAccountAdapter adapter;
    /**
     * Cached phone-bind query result; null means unknown, so the next broker selection queries
     * again, and verifyPhone resets it to null.
     */
    private BACUserPhoneBindStateResult bindState;
    private RecyclerView recyclerView;
    private LoadingDialog3 loadingDialog;
    /**
     * Never changed here, so it stays true; it is copied into the bank-97 and broker bind data,
     * while other banks get false.
     */
    private boolean autoBind = true;
    /**
     * Taken from the intent and forwarded unchanged into every bank bind request.
     */
    private String additionalRequestKey = null;
    // 1: 网络平台, 2: 银行, 3: 券商
    private int accountType = 1;
    private ToastHelper messageHelper = null;

    /**
     * Adapter positions of the last row in each section; an add-account row at one of these
     * positions hides its bottom divider.
     */
    private ArrayList<Integer> sectionEndPositions = new  ArrayList<>();
    /**
     * The pending phone-bind query, kept so a new selection can cancel the previous one.
     */
    private rx.Subscription subscription;
    private BrokerBindTask bindTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baa_act_select_bind_acc_new);

        this.messageHelper = new ToastHelper(this);
        // readIntent must run before setupTitle and loadAccounts because both branch on
        // accountType; the adapter is built before loading because the load callbacks use it.
        readIntent();
        setupTitle();
        setupRecyclerView();
        loadAccounts();
    }

    private void readIntent() {
        Intent intent = getIntent();
        // A missing extra gives 1; any value other than 1 or 2 (for example 5) is treated as the
        // broker list by both the title and the loader.
        this.accountType = intent.getIntExtra("type", 1);
        this.additionalRequestKey = intent.getStringExtra("additional_request_key");

    }

    private void setupTitle(){
        String title;
        // Same three-way branch as loadAccounts, so the title always matches the loaded list.
        if (accountType == 1) {
            title = getString(R.string.baa_network_platform);
        } else if (accountType == 2) {
            title = getString(R.string.baa_bank);
        } else {
            title = getString(R.string.baa_broker);
        }

        getTitleBar().setTitle(title);
    }

    private void setupRecyclerView(){
        recyclerView = (RecyclerView) findViewById(R.id.rvAccount);
        adapter = new BrokerAccountAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLoginRequired() {
        // The toast is shown before the login screen opens over this activity.
        messageHelper.showToast( getString( R.string.baa_please_login ));

        LinkNavigator.openLogin(this);
    }

    @Override
    public void showErrorMessage(int msgId) {
        // Guarded because messageHelper is only set in onCreate.
        if (this.messageHelper !=null){
            messageHelper.showToast(msgId);
        }

    }

    @Override
    public void openGjjPage() {
        String gjjUrl = "https://www.lending.example";
        // The base and path are joined into one page URL, and it is opened with no extra data.
        gjjUrl = gjjUrl + "/loan/gjj/requestNew51Gjj.action?lanrovanClientNav=0&need_login=1";
        LinkNavigator.openLinkWithData(this, gjjUrl, null);
    }

    @Override
    public void onBrokerSelected(final BAABroker broker) {
        // A null broker is ignored without feedback.
        if (broker == null) {
            return;
        }

        // Brokers for which IconResolver.isTypeTwo is true skip the phone-bind check entirely.
        if ( IconResolver.isTypeTwo( broker.brokerId) ) {
            bindBroker(broker);
            return;

        }

        // With no cached state, a query runs first; otherwise the cached state decides at once.
        if (bindState == null) {
            // Cancels any earlier query still running, so repeated taps do not stack callbacks.
            Subscriptions.unsubscribe(subscription);
            subscription = queryPhoneBindState()
                    .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                    .subscribe(new BaseSubscriber() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            showLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure bindState stays null, so tapping again retries the query.
                            super.onError(e);
                            if (messageHelper !=null){
                                messageHelper.showToast(R.string.baa_query_user_phone_bind_status_failed);
                            }

                            hideLoading();
                        }

                        @Override
                        public void onNext(Object result) {
                            handleResult((BACUserPhoneBindStateResult) result);
                        }

                        public void handleResult(BACUserPhoneBindStateResult result) {
                            hideLoading();
                            bindState = result;
                            // Only an explicit false sends the user to phone verification; a null
                            // isBind is treated as bound.
                            if (bindState.isBind == null || bindState.isBind) {
                                bindBroker(broker);
                            } else {
                                verifyPhone( broker);
                            }
                        }
                    });
        } else {
            if (bindState.isBind == null || bindState.isBind) {
                bindBroker(broker);
            } else {
                verifyPhone( broker);
            }
        }

    }

    @Override
    public boolean bindBank(BACNbkBank bank) {
        // Returns false so the caller knows nothing was opened.
        if (bank == null) {
            return false;
        }

        // Bank id 97 uses openBindTaoBaoForResult with request code 0 and the activity's autoBind.
        // Every other bank is converted by BindNavigator.convertBank and always gets autoBind
        // false.
        if (bank.bankId == 97L) {
            TDBindTaoBaoData data = new TDBindTaoBaoData();
            data.autoBind = autoBind;
            data.additionalRequestKey = additionalRequestKey;

            return LinkNavigator.openBindTaoBaoForResult(this, data, 0);
        } else {
            TDBindNbkBankData data = new TDBindNbkBankData();
            data.autoBind = false;
            data.bank = BindNavigator.convertBank(bank);
            data.additionalRequestKey = this.additionalRequestKey;

            // Short-circuits, so if conversion yields null the navigator is not called and false
            // is returned.
            return data.bank != null && LinkNavigator.openBindNbkBank(this, data);
        }


    }

    @Override
    public Observable<BACUserPhoneBindStateResult> queryPhoneBindState() {
        BACUserPhoneBindStateRequest request = new BACUserPhoneBindStateRequest();
        // Each result is handed, together with its status, to ResultHelper.filterUnSucceed.
        // Whether subscribers see onNext or onError depends on the observable that helper returns.
        return SdkCore.getDeprecatedConfig().fetchUserPhoneBindState(request).flatMap(new Func1<BACUserPhoneBindStateResult, Observable<BACUserPhoneBindStateResult>>() {
            @Override
            public Observable<BACUserPhoneBindStateResult> call(BACUserPhoneBindStateResult result) {
                return ResultHelper.filterUnSucceed(result.status, result);
            }
        });
    }

    @Override
    public void showLoading() {
        // Created lazily once and reused by every later show.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog3(this, false);
        }
        loadingDialog.show();

    }

    @Override
    public void hideLoading() {
        // Calling this before any showLoading does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void loadAccounts() {
        // Type 2 keeps ids below 1000 except 97, type 1 keeps 97 and ids above 1000, and any other
        // type loads brokers.
        if (accountType == 2) {
            loadBanks(ebankFilter);
        } else if (accountType == 1) {
            loadBanks(otherBankFilter);
        }
        else {
            loadBrokerAccounts();
        }
    }


    private void loadBrokerAccounts() {
        BrokerRepository.getBrokerList(true)
                .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failure toast only appears while the adapter's pendingData is null;
                        // loading is hidden either way.
                        if (adapter.pendingData == null && messageHelper !=null) {
                            messageHelper.showToast(R.string.query_broker_data_failed);
                        }

                        hideLoading();
                    }

                    @Override
                    public void onNext(Object brokerListData) {
                        handleBrokers( (List<BAABroker>) brokerListData);
                    }

                    private void handleBrokers(List<BAABroker> brokerListData) {
                        hideLoading();
                        // Brokers fill the first slot of AccountListData and banks stay null;
                        // setData picks its branch by accountType, not by which slot is filled.
                        adapter.setData(new AccountListData(brokerListData, null));
                    }
                });
    }



    private void loadBanks(final Func1<BACNbkBank, Boolean> filter) {
        BankEntryRepository.loadBankList(true)
                .flatMap(new Func1<List<BACNbkBank>, Observable<List<BACNbkBank>>>() {
                    @Override
                    public Observable<List<BACNbkBank>> call(List<BACNbkBank> bacNbkBanks) {
                        return filterBanks(bacNbkBanks);
                    }

                    private Observable<List<BACNbkBank>> filterBanks(List<BACNbkBank> bacNbkBanks) {
                        // toList still emits a list when no bank passes the filter, so setData
                        // runs and shows just the divider row.
                        return Observable.from(bacNbkBanks)
                                .filter(filter)
                                .toList();
                    }
                })
                .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (adapter.pendingData == null && messageHelper !=null) {
                            messageHelper.showToast(R.string.query_ebank_data_failed);
                        }

                        hideLoading();
                    }

                    @Override
                    public void onNext(Object bacNbkBanks) {
                        handleBanks((List<BACNbkBank>) bacNbkBanks);
                    }

                    private void handleBanks(List<BACNbkBank> bacNbkBanks) {
                        hideLoading();
                        // Banks fill the second slot; the broker slot stays null.
                        adapter.setData(new AccountListData(null, bacNbkBanks));
                    }
                });
    }

    private Func1<BACNbkBank, Boolean> ebankFilter = new Func1<BACNbkBank, Boolean>() {
        @Override
        public Boolean call(BACNbkBank bacNbkBank) {
            // Example: id 500 passes here, while 1500 and 97 do not. Id 1000 passes neither
            // filter, so it appears in no list.
            return bacNbkBank.bankId != 97 && bacNbkBank.bankId < 1000;
        }
    };

    private Func1<BACNbkBank, Boolean> otherBankFilter = new Func1<BACNbkBank, Boolean>() {
        @Override
        public Boolean call(BACNbkBank bacNbkBank) {
            // The complement of ebankFilter except for id 1000. For example, 1500 and 97 pass
            // here.
            return bacNbkBank.bankId == 97 || bacNbkBank.bankId > 1000;
        }
    };


    /**
     * Items is a mixed list: null is a divider, a String is a marker such as a broker label, and
     * BACNbkBank or BAABroker objects become add-account rows.
     */
    class BrokerAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View types returned by getItemViewType; type 0 and any unknown type are inflated with
         * the divider layout.
         */
        public final int TYPE_GLOBAL_DIVIDER = 0;
        public final int TYPE_ADD_ACCOUNT = 1;
        public final int TYPE_EMPTY = 2;
        public final int TYPE_BIG_DIVIDER = 3;
        public final int TYPE_BROKER_LABEL = 4;

        final LayoutInflater inflater;
        private final List<Object> items;
        private AccountListData pendingData;

        public BrokerAccountAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            items = new ArrayList<>();

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (viewType == TYPE_ADD_ACCOUNT) {
                // The holder receives the bindState value current at creation time, which may
                // still be null before any query.
                return new AccountAddViewHolder(inflater.inflate(R.layout.baa_list_add_accont, parent, false), SelectBindAccountActivityNew.this, bindState);
            }

            if (viewType == TYPE_EMPTY) {
                // The blank filler row gets the height left on screen, computed when the holder is
                // created.
                return new EmptyViewHolder(inflater.inflate(R.layout.baa_lay_empty_item, parent, false),calculateFillHeight());
            }

            if (viewType == TYPE_BROKER_LABEL){
                return new BrokerLabelViewHolder(inflater.inflate(R.layout.baa_lay_broker_leb,parent , false));
            }

            if (viewType == TYPE_BIG_DIVIDER){
                return new BigDividerViewHolder(inflater.inflate(R.layout.baa_lay_big_divider,parent , false));
            }

            // Catches TYPE_GLOBAL_DIVIDER and any other view type.
            return new BankViewHolder(inflater.inflate(R.layout.baa_lay_global_divider, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object item = items.get(position);

            // The label holder gets true for the tradable header and false for
            // "BrokerLebOnlyFlow".
            if (holder instanceof BrokerLabelViewHolder && item instanceof String) {
                ((BrokerLabelViewHolder) holder).bind(StringUtils3.isEqual("BrokerLebCanTrad",(String) item));
            } else

            if (holder instanceof AccountAddViewHolder) {
                AccountAddViewHolder addHolder = (AccountAddViewHolder) holder;
                if (item instanceof String) {
                    String type = (String) item;
                    if (StringUtils3.isEqual("mail", type)) {
                        addHolder.bindMail();
                    } else if (StringUtils3.isEqual("providentFund", type)) {
                        addHolder.bindProvidentFund();
                    }
                } else if (item instanceof BACNbkBank) {
                    BACNbkBank bank = (BACNbkBank) item;
                    addHolder.bindBank(bank);
                } else if (item instanceof BAABroker) {
                    BAABroker broker = (BAABroker) item;
                    addHolder.bindBroker(broker);
                }

                // Example: bank items [null, A, B] record section end 2, so B hides its divider
                // and A shows one.
                if (sectionEndPositions.contains(position)){
                    addHolder.divider.setVisibility(View.GONE);
                }
                else {
                    addHolder.divider.setVisibility(View.VISIBLE);
                }
            }

        }

        private int calculateFillHeight() {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Screen height minus 120dp, minus 50dp for each item plus one more. Example: 1920px
            // at density 3 with 4 items gives 1920 - 360 - 150*5 = 810. The result goes negative
            // once the list is long enough.
            int i = (metrics.heightPixels) - DensityUtils.dp2px(SelectBindAccountActivityNew.this, 120.0F) - DensityUtils.dp2px(SelectBindAccountActivityNew.this, 50.0F) * (items.size() + 1);

            return i;
        }
        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setData(AccountListData data) {
            // The list is rebuilt from scratch on each call.
            this.items.clear();

            if ((accountType == 2 || accountType == 1) && data.banks != null) {

                // Position 0 is the divider row, shown even when no bank survives.
                this.items.add(null); // 添加全局分割线
                for (BACNbkBank bank : data.banks) {
                    // Null or unavailable banks are skipped before their login types are examined.
                    if ( bank == null || ! bank.isAvailable){
                        continue;
                    }
                    if (EmptyCheck.isEmpty(bank.loginTypes)){
                        continue;
                    }
                    // 移除不可用的登录类型
                    for (int j = bank.loginTypes.size() - 1 ; j >= 0 ; j -- ) {
                        BACNbkBankLoginType type = bank.loginTypes.get(j);
                        // Null types and types marked unavailable are removed; an isAvailable of
                        // null counts as available.
                        if (type == null || type.isAvailable != null && ! type.isAvailable){
                            bank.loginTypes.remove(j);
                        }
                    }

                    // A bank whose login types were all removed is left out of the list.
                    if (EmptyCheck.isEmpty(bank.loginTypes)){
                        continue;
                    }
                    this.items.add(bank);
                }
                // If no bank survives, this records 0, the divider's position.
                sectionEndPositions.add(items.size()-1);
            }  else if (accountType == 3 && data.brokers != null ) {
                // 给商家排序
                try {
                    // Sorts ascending by orderNo. Any exception from sorting is ignored, and the
                    // brokers are then listed in whatever order the list holds.
                    Collections.sort( data.brokers, new Comparator<BAABroker>() {
                        @Override
                        public int compare(BAABroker brokerA, BAABroker brokerB) {
                            return brokerA.orderNo - brokerB.orderNo;
                        }
                    });
                }
                catch (Exception e){
                }
                /*
                 * 将交易商分为可交易和仅流水组
                 */
                boolean hasFillCanTrad=false;
                // First pass: valid tradable brokers, preceded by the "BrokerLebCanTrad" label
                // only if at least one exists.
                for (BAABroker broker : data.brokers) {
                    if (broker == null || !broker.valid || !broker.tradEnable){
                        continue;
                    }
                    if (!hasFillCanTrad ){
                        this.items.add( "BrokerLebCanTrad");
                        hasFillCanTrad=true;
                    }
                    this.items.add( broker);
                }

                boolean hasFillFlow= false;
                // Second pass: valid brokers that are not tradable, under the "BrokerLebOnlyFlow"
                // label.
                for (BAABroker broker : data.brokers) {
                    if (broker == null ||!broker.valid || broker.tradEnable){
                        continue;
                    }

                    if (!hasFillFlow ){
                        // Marks the last tradable row as a section end before the second label.
                        // With no tradable brokers this records -1, which matches no row.
                        sectionEndPositions.add(items.size()-1);
                        this.items.add( "BrokerLebOnlyFlow");
                        hasFillFlow=true;
                    }
                    this.items.add( broker);
                }
                // Example: tradable A and B plus flow-only C give ["BrokerLebCanTrad", A, B,
                // "BrokerLebOnlyFlow", C] with section ends 2 and 4.
                sectionEndPositions.add(items.size()-1);
            }

            // The whole list is redrawn, since items were replaced wholesale.
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            Object item = items.get(position);
            // A null item is the global divider, matching the null added at the start of the bank
            // list.
            if (item == null) {
                return TYPE_GLOBAL_DIVIDER;
            }

            if (item instanceof String){
                if (StringUtils3.isEqual(item.toString(), "mail")) {
                    return TYPE_ADD_ACCOUNT;
                } else if (StringUtils3.isEqual( item.toString(), "fill")){
                    return TYPE_EMPTY;
                }
                else if (StringUtils3.isEqual( item.toString(), "BigDivider")){
                    return TYPE_BIG_DIVIDER;
                }
                else if (StringUtils3.isEqual( item.toString(), "BrokerLebCanTrad")){
                    return TYPE_BROKER_LABEL;
                }else if (StringUtils3.isEqual( item.toString(), "BrokerLebOnlyFlow")){
                    return TYPE_BROKER_LABEL;
                }
                else if (StringUtils3.isEqual( item.toString(), "providentFund")){
                    return TYPE_ADD_ACCOUNT;
                }
            }
            else if (item instanceof BACNbkBank){

                return TYPE_ADD_ACCOUNT;
            }
            else if (item instanceof BAABroker){
                return TYPE_ADD_ACCOUNT;
            }

            // Unknown Strings and any other object also fall back to the divider type.
            return TYPE_GLOBAL_DIVIDER;
        }

    }

    /**
     * Converts the broker for navigation; a null conversion shows a toast and stops.
     */
    private void bindBroker(final BAABroker broker) {
        TDBindBrokerData data = new TDBindBrokerData();
        data.autoBind = autoBind;
        data.broker = BindNavigator.convertBroker(broker);
        if (data.broker == null) {
            messageHelper.showToast("数据错误，无法跳转");
            return;
        }
        // The bind data's brokerId comes from the converted broker, not from the list item.
        data.brokerId = data.broker.id;

        // Brokers for which isTypeTwo is true log one fixed event and open without a result. All
        // others log their brokerId and open for result with request code 1.
        if (IconResolver.isTypeTwo(broker.brokerId )) {
            Analytics.onEvent("2266");
            LinkNavigator.openBindBroker(this, data);
        } else {
            Analytics.onEventWithValue("2194", broker.brokerId);
            LinkNavigator.openBindBrokerForResult(this, data, 1);
        }

    }


    private void verifyPhone(BAABroker broker) {
        // The task is built with bindState before it is cleared below, and with the argument 5.
        bindTask = new BrokerBindTask(this, bindState, broker, 5);
        TDVerifyPhoneData data = new TDVerifyPhoneData();
        if (bindState != null) {
            // isBind is true only when the cached value is an explicit true; a null bindState
            // leaves the data's defaults.
            data.isBind = bindState.isBind != null && bindState.isBind;
            data.phone = bindState.associatedPhone;
        }
        // Clearing the cache makes the next broker selection query the phone-bind state again,
        // picking up the verification's result.
        bindState=null;

        LinkNavigator.openVerifyPhone(this, data);
    }

}
