/*
 * Shows the user's bound online-bank and broker accounts in one expandable list and lets them
 * delete an account or turn automatic sync on or off. Each onResume loads the detailed entry list
 * through BankEntryRepository. Every request, including the close-sync, disable and remove calls,
 * is handled by a subscriber from createSubscriber, which passes the returned list Data to
 * AccountAdapter.applyResult to filter, sort and redisplay the rows. Row taps reach onClick
 * through ActionSlideExpandableListView.ItemActionListener and branch on the item's type and the
 * tapped view id. Flags set by deletions become local broadcasts in onDestroy.
 */
package com.lanrovan.sdk.ebanklogin.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.sdkebanklogin.R;
import com.lanrovan.lib.extension.app.act.BaseActionBarActivity;
import com.lanrovan.lib.link.vo.TDAssetAccMgrData;
import com.lanrovan.lib.link.vo.TDBindNbkBankData;
import com.lanrovan.lib.link.vo.TDBindTaoBaoData;
import com.lanrovan.sdk.bindcommon.protocol.result.BACNbkDetailedEntryListResult;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACBrokerDetailedEntry;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkBriefAccount;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkDetailedEntry;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkEntry;
import com.lanrovan.sdk.ebanklogin.app.widget.ActionSlideExpandableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.AccountDeleteDialog;
import unnamed.BindNavigator;
import unnamed.LinkNavigator;
import unnamed.BankEntryChecks;
import unnamed.BankEntryRepository;
import unnamed.BaseSubscriber;
import unnamed.BindModule;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import unnamed.BrokerRepository;
import unnamed.CloseAutoSyncDialog;
import unnamed.CollectionUtils;
import unnamed.IconResolver;
import unnamed.LifecycleEvent;
import unnamed.LoadingDialog3;
import unnamed.StringUtils3;
import rx.Subscriber;
import rx.Subscription;
import unnamed.Subscriptions;
import unnamed.ToastHelper;
import unnamed.ViewUtil;

/**
 * 个人网银已绑银行账号管理界面
 */
public class BAAAccountsMgrActivity extends BaseActionBarActivity implements ActionSlideExpandableListView.ItemActionListener {
    ActionSlideExpandableListView listView;
    ViewStub emptyView;
    ToastHelper toaster;

    private AccountAdapter adapter;

    /**
     * The dialogs are created on first use and then reused for every later tap.
     */
    private AccountDeleteDialog deleteDialog;
    private CloseAutoSyncDialog autoSyncDialog;
    private LoadingDialog3 progressDialog;

    /**
     * Held so loadAccounts can cancel an earlier list load before starting another; subscriptions
     * from the account actions are not stored here.
     */
    private Subscription loadSubscription;

    /**
     * Stays true until the first onResume shows the loading dialog; later resumes reload the list
     * without it.
     */
    boolean loadOnResume = true;
    /**
     * Both deletion flags are set when a deletion is requested, before its result arrives, and
     * each one sends its own local broadcast in onDestroy.
     */
    private boolean accountsChanged = false; // 是否删除了网银账号
    private boolean accountDeleted = false; // 是否删除了证券账号

    /**
     * Read from the intent in readIntentExtras; applyResult drops the matching list whenever a
     * flag is set.
     */
    private boolean hideBrokerEntries = false; // 隐藏证券
    private boolean hideNbkEntries = false; // 隐藏网银

    private void initViews() {
        toaster = new ToastHelper(this);
        listView = (ActionSlideExpandableListView) ViewUtil.findView(this, R.id.lvAccounts);
        emptyView = (ViewStub) ViewUtil.findView(this, R.id.empty);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baa_act_account_mgr);
        // Must run before setupList, because setupList attaches the adapter to the listView found
        // here.
        initViews();

        // The hide flags only need to be set before the first result arrives, which comes after
        // the load started in onResume.
        readIntentExtras();

        setupList();
    }

    /**
     * 读取Intent extras
     */
    private void readIntentExtras() {
        if (getIntent() == null) {
            return;
        }

        // With no intent or no data under this key, both hide flags stay false and both kinds of
        // account are shown.
        TDAssetAccMgrData data = getIntent().getParcelableExtra("_eKLinkData_");
        if (data == null) {
            return;
        }

        hideBrokerEntries = data.hideBrokerAccounts;
        hideNbkEntries = data.hideNbkAccounts;
    }

    private void setupList() {
        getSupportActionBar().setTitle(R.string.baa_title_account_mgr);

        // adapter
        adapter = new AccountAdapter();
        listView.setAdapter(adapter);
        // Only taps on the auto-sync check and on the delete area are reported to onClick,
        // identified by these two view ids.
        listView.setItemActionListener(this, R.id.ctAutoSync, R.id.llDelete);
    }

    private Subscriber<BACNbkDetailedEntryListResult.Data> createSubscriberForRes(final int errorMsgRes) {
        // A resource id of 0 or less gives a null fallback message; the close-sync, disable and
        // remove requests all pass 0.
        return createSubscriber(errorMsgRes > 0 ? getString(errorMsgRes) : null);
    }

    private Subscriber<BACNbkDetailedEntryListResult.Data> createSubscriber(final String errorMsg) {
        // Shared by the list load and every account action: each of those repository calls emits
        // list Data, so a successful action redraws the whole list through onResult.
        return new BaseSubscriber<BACNbkDetailedEntryListResult.Data>() {

            @Override
            public void onNext(BACNbkDetailedEntryListResult.Data returnedData) {
                onResult(returnedData);
            }

            @Override
            public void onError(final Throwable e) {
                super.onError(e);
                if (toaster != null) {
                    // A non-empty VolleyError message is shown as-is. Other failures show the fixed
                    // text chosen when the subscriber was created.
                    if (e instanceof VolleyError && !TextUtils.isEmpty(e.getMessage())) {
                        toaster.showToast(e.getMessage());
                    } else {
                        toaster.showToast(errorMsg);
                    }
                }

                // Progress is hidden on failure too, and the empty view appears only when no
                // earlier result left rows in the adapter.
                hideProgress();
                if (!adapter.hasItems()) {
                    ViewUtil.show(emptyView);
                }
            }

            public void onResult(BACNbkDetailedEntryListResult.Data returnedData) {
                // Replaces all rows with the new result, then closes the loading dialog if one is
                // showing.
                adapter.applyResult(returnedData);
                hideProgress();
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from a bind screen reloads the list; only the first
        // resume also shows the loading dialog.
        loadAccounts();

        if (loadOnResume) {
            showProgress();
            loadOnResume = false;
        }
    }

    /**
     * 加载网银账号信息
     */
    private void loadAccounts() {
        // Cancels any load still in flight, so a slow earlier response cannot overwrite a newer
        // one.
        Subscriptions.unsubscribe(loadSubscription);
        // Composed with bindUntilEvent(LifecycleEvent.DESTROY), which binds the request to the
        // activity's destroy event.
        loadSubscription = BankEntryRepository.loadDetailedEntryList(0) //
                .compose(bindUntilEvent(LifecycleEvent.DESTROY)) //
                .subscribe(createSubscriberForRes(R.string.baa_load_accountlist_failed));
    }

    @Override
    public void onClick(final View convertView, View actionView, final int position) {
        final int actionId = actionView.getId();
        // Items are either BACNbkDetailedEntry or BACBrokerDetailedEntry, and the branches below
        // pick the action by that type and by actionId.
        final Object object = adapter.getItem(position);
        if (object == null) {
            return;
        }

        if (object instanceof BACNbkDetailedEntry) { // 网银账号
            final BACNbkDetailedEntry detailedEntry = (BACNbkDetailedEntry) object;

            if (R.id.ctAutoSync == actionId) { // 自动更新
                if (actionView instanceof CheckedTextView) {
                    CheckedTextView ctAutoSync = (CheckedTextView) actionView;
                    // The check mirrors entry.hasPwd as set in bindNbk: when it is checked, a tap
                    // asks for confirmation to turn sync off; when it is unchecked, the bind
                    // screen opens in update mode.
                    if (ctAutoSync.isChecked()) {
                        // 关闭自动更新网银账号功能提示
                        if (autoSyncDialog == null) {
                            // The listener is fixed when the dialog is created, and the target
                            // entry is passed on each tap through setEntry, so confirming acts on
                            // the entry that was set last.
                            autoSyncDialog = new CloseAutoSyncDialog(this, new CloseAutoSyncDialog.OnEntryConfirmListener() {
                                @Override
                                public void onEntryConfirmed(BACNbkDetailedEntry entry) {
                                    if (entry != null) {
                                        enableAutoSync(entry);
                                    }
                                }
                            });
                        }
                        autoSyncDialog.setEntry(detailedEntry);
                        autoSyncDialog.show();
                    } else {
                        // 开启网银自动更新账号，即更新密码
                        if (detailedEntry.entry != null) {
                            // 判断网银可用
                            if (BankEntryChecks.isEntryAvailable(detailedEntry.entry) && detailedEntry.entry != null && detailedEntry.entry.nbkBank != null) {
                                BACNbkEntry nbkEntry = detailedEntry.entry;
                                // Bank id 97 goes to the TaoBao bind screen with the entry name
                                // and the password layer open; any other id goes to the
                                // online-bank bind screen with the bank and entry converted by
                                // BindNavigator.
                                if (nbkEntry.nbkBank.bankId == 97) { // 支付宝
                                    TDBindTaoBaoData tdBindData = new TDBindTaoBaoData();
                                    tdBindData.isUpdate = true;
                                    tdBindData.accountName = nbkEntry.entryName;
                                    tdBindData.openPwdLayer = true;
                                    LinkNavigator.openBindTaoBao(this, tdBindData);
                                } else { // 网银
                                    TDBindNbkBankData tdBindData = new TDBindNbkBankData();
                                    tdBindData.isUpdate = true;
                                    tdBindData.bank = BindNavigator.convertBank(nbkEntry.nbkBank);
                                    tdBindData.entry = BindNavigator.convertEntry(nbkEntry);
                                    LinkNavigator.openBindNbkBank(this, tdBindData);
                                }
                            } else {
                                ToastHelper toast = new ToastHelper(this);
                                toast.showToast("\u8be5\u7f51\u94f6\u65e0\u6cd5\u5f00\u542f");
                            }

                        }
                    }
                }
            } else if (R.id.llDelete == actionId) { // 删除网银账号操作
                // Built once and reused; the listener is replaced on every tap, so confirming
                // deletes the entry from the latest tap.
                if (deleteDialog == null) {
                    deleteDialog = new AccountDeleteDialog(this);
                }

                // With no entry, bankId falls back to 0, and the message is built from an empty
                // bank name and empty card text.
                long bankId = detailedEntry.entry != null ? detailedEntry.entry.nbkBank.bankId : 0;
                String tradeDescription;
                if (bankId == 97) { // 支付宝
                    tradeDescription = getString(R.string.baa_dig_account_delete_tip_alipay);
                } else {
                    String bankName = detailedEntry.entry != null ? detailedEntry.entry.nbkBank.bankName : "";
                    String cardNos = detailedEntry.entry != null ? detailedEntry.entry.entryName : "";
                    tradeDescription = getString(R.string.baa_dig_account_delete_tip, StringUtils3.nullToEmpty(bankName), StringUtils3.nullToEmpty(StringUtils3.nullToEmpty(cardNos)));
                }
                deleteDialog.setTradeDescription(tradeDescription);
                deleteDialog.setListener(new AccountDeleteDialog.DeleteListener() {
                    @Override
                    public void onConfirm() {
                        deleteNbkAccount(detailedEntry);
                    }
                });
                deleteDialog.show();
            }
        } else if (object instanceof BACBrokerDetailedEntry) { // 证券账号
            final BACBrokerDetailedEntry brokerEntry = (BACBrokerDetailedEntry) object;

            if (R.id.llDelete == actionId) { // 删除账号操作
                if (deleteDialog == null) {
                    deleteDialog = new AccountDeleteDialog(this);
                }

                // Broker rows pass a null description and handle only the delete action, since
                // bindBroker hides their auto-sync view.
                deleteDialog.setTradeDescription(null);
                deleteDialog.setListener(new AccountDeleteDialog.DeleteListener() {
                    @Override
                    public void onConfirm() {
                        deleteBrokerAccount(brokerEntry);
                    }
                });
                deleteDialog.show();
            }
        }
    }

    /**
     * 关闭网银账号自动更新功能
     */
    private void enableAutoSync(BACNbkDetailedEntry entry) {
        // Sends closeAutoSync for the entry's mId; the list returned on success redraws the rows,
        // and the redraw updates the check.
        if (entry == null || entry.entry == null) {
            return;
        }

        BankEntryRepository.closeAutoSync(entry.entry.mId) //
                .compose(bindUntilEvent(LifecycleEvent.DESTROY)) //
                .subscribe(createSubscriberForRes(0));
    }

    /**
     * 删除网银账号
     */
    private void deleteNbkAccount(BACNbkDetailedEntry entry) {
        if (entry == null || entry.entry == null) {
            return;
        }

        // Set before the request finishes, so the broadcast in onDestroy is sent even when the
        // deletion fails.
        accountsChanged = true;

        BankEntryRepository.disableEntry(entry.entry.mId) //
                .compose(bindUntilEvent(LifecycleEvent.DESTROY)) //
                .subscribe(createSubscriberForRes(0));
    }

    /**
     * 删除证券账号
     */
    private void deleteBrokerAccount(final BACBrokerDetailedEntry entry) {
        if (entry == null) {
            return;
        }

        // Set on request, like accountsChanged, so the broadcast in onDestroy does not depend on
        // whether the removal succeeds.
        accountDeleted = true;

        BrokerRepository.removeBrokerAccount(entry.accountId) //
                .compose(bindUntilEvent(LifecycleEvent.DESTROY)) //
                .subscribe(createSubscriberForRes(0));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, so the back transition applies to the activity that is
        // finishing.
        BindModule.getAnimConfig().applyBackTransition(this);
    }

    @Override
    public void onDestroy() {
        // The broadcasts are sent before super.onDestroy, while this activity is still a valid
        // Context for LocalBroadcastManager.
        if (accountsChanged) {
            // 通知账号发生变化
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.lanrovan.sdk.ebanklogin.userchanged"));
        }

        if (accountDeleted) {
            // 通知用户账号可能被删除
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.lanrovan.sdk.ebanklogin.userdeleted"));
        }

        super.onDestroy();
    }

    private void showProgress() {
        // Created lazily and kept, so repeated calls reuse one dialog.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog3(this, true);
        }
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    class AccountAdapter extends BaseAdapter {
        /**
         * Holds the net-bank entries first and the broker entries after them; onClick and
         * ViewHolder.bind tell the two kinds apart with instanceof.
         */
        private final List<Object> items = new ArrayList<Object>();
        private final LayoutInflater inflater;

        public AccountAdapter() {
            inflater = ((LayoutInflater) BAAAccountsMgrActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        }

        public boolean hasItems() {
            return getCount() > 0;
        }

        private void applyResult(BACNbkDetailedEntryListResult.Data returnedData) {
            if (returnedData != null) {
                // Hidden kinds become null here, and setItems treats null the same as an empty
                // list. The sorts below reorder the lists inside returnedData in place.
                List<BACNbkDetailedEntry> nbkEntries = (hideNbkEntries) ? null : returnedData.entries;
                List<BACBrokerDetailedEntry> brokerEntries = (hideBrokerEntries) ? null : returnedData.brokerDetailedEntries;

                // 自动排序列表顺序，排序失败时保持原顺序
                if (nbkEntries != null) {
                    try {
                        Collections.sort(nbkEntries, new NbkEntryComparator());
                    } catch (Throwable t) {
                    }
                }
                if (brokerEntries != null) {
                    try {
                        Collections.sort(brokerEntries, new BrokerEntryComparator());
                    } catch (Throwable t) {
                    }
                }
                adapter.setItems(nbkEntries, brokerEntries);

                // Closes any expanded action panel, so it cannot stay open on a position whose
                // item has just changed.
                listView.collapse();
            } else {
                // A null result clears every row, which shows the empty view and hides the list.
                adapter.setItems(null, null);
                listView.collapse();
            }
        }

        private void setItems(List<BACNbkDetailedEntry> nbkEntries, List<BACBrokerDetailedEntry> brokerEntries) {
            items.clear();
            if (!CollectionUtils.isEmpty(nbkEntries)) {
                items.addAll(nbkEntries);
            }
            if (!CollectionUtils.isEmpty(brokerEntries)) {
                items.addAll(brokerEntries);
            }

            // Toggles between the list and the empty stub each time, so a reload that returns rows
            // hides a previously shown empty view.
            if (items.isEmpty()) {
                ViewUtil.show(emptyView);
                ViewUtil.hide(listView);
            } else {
                ViewUtil.hide(emptyView);
                ViewUtil.show(listView);
            }

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates its views once and keeps the holder in the tag; a recycled row
            // reuses that holder and is only rebound.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = holder.createView(inflater);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // bind skips null items, and an entry with a null entry field is left unbound, so such
            // a row keeps whatever the recycled view showed before.
            holder.bind(getItem(position));
            return convertView;
        }
    }

    class ViewHolder {
        private TextView name;
        private TextView info;
        private ImageView icon;
        private CheckedTextView autoSyncCheck;
        private View autoSyncLayout;

        public View createView(LayoutInflater inflater) {
            View view = inflater.inflate(R.layout.baa_lay_list_item_accountmgr, null);
            name = (TextView) view.findViewById(R.id.tvAccountName);
            info = (TextView) view.findViewById(R.id.tvAccountInfo);
            icon = (ImageView) view.findViewById(R.id.ivAccountIcon);
            autoSyncCheck = (CheckedTextView) view.findViewById(R.id.ctAutoSync);
            autoSyncLayout = view.findViewById(R.id.llAutoSync);
            return view;
        }

        public void bind(Object o) {
            if (o == null) {
                return;
            }

            if (o instanceof BACNbkDetailedEntry) { // 网银账号信息
                BACNbkDetailedEntry entryData = (BACNbkDetailedEntry) o;
                bindNbk(entryData);
            } else if (o instanceof BACBrokerDetailedEntry) { // 证券账户
                BACBrokerDetailedEntry entryData = (BACBrokerDetailedEntry) o;
                bindBroker(entryData);
            }

        }

        private void bindNbk(BACNbkDetailedEntry entryData) {
            BACNbkEntry entry = entryData.entry;

            List<BACNbkBriefAccount> briefAccounts = entryData.briefAccounts;
            String owner = "";
            String cardNos = "";
            // The owner is the first non-empty holder, and the card numbers are joined with
            // commas. Example: holders "" and "A" with cards "11" and "22" give owner "A" and
            // cardNos "11,22".
            if (!CollectionUtils.isEmpty(briefAccounts)) {
                for (BACNbkBriefAccount account : briefAccounts) {
                    if (StringUtils3.isEmpty((CharSequence) owner)) {
                        owner = StringUtils3.nullToEmpty(account.acountHolder);
                    }
                    if (StringUtils3.isNotEmpty((CharSequence) account.cardNos)) {
                        if (StringUtils3.isNotEmpty((CharSequence) cardNos)) {
                            cardNos += ",";
                        }
                        cardNos += account.cardNos;
                    }
                }
            }

            if (entry != null) {
                // The info line shows the holder from the brief accounts, or entry.entryName when
                // no holder was found.
                String entryName = StringUtils3.isEmpty((CharSequence) owner) ? StringUtils3.nullToEmpty(entry.entryName) : owner;
                icon.setImageResource(IconResolver.getBankIconRes(entry.nbkBank.bankId));
                // The name line is the bank name, a space, then the joined card numbers, such as
                // "BankName 11,22".
                name.setText(entry.nbkBank.bankName + " " + StringUtils3.nullToEmpty(cardNos));
                info.setText(StringUtils3.nullToEmpty(entryName));

                // 根据hasPwd判断是否开启网银账号自动更新密码，如果没有开启，该checkbox显示未选中
                autoSyncCheck.setChecked(entry.hasPwd);
                ViewUtil.show(autoSyncLayout);
            }
        }

        private void bindBroker(BACBrokerDetailedEntry entryData) {
            if (entryData != null) {
                // Broker rows show the broker name and the account holder, with the icon looked up
                // by brokerId.
                icon.setImageResource(IconResolver.getBrokerIconRes(entryData.brokerId));
                name.setText(entryData.brokerName);
                info.setText(StringUtils3.nullToEmpty(entryData.accountHolder));

                // 证券账号不显示自动更新开关
                ViewUtil.hide(autoSyncLayout);
            }
        }
    }

    /**
     * 证券账号排序
     */
    class BrokerEntryComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            BACBrokerDetailedEntry entry1 = (BACBrokerDetailedEntry) o1;
            BACBrokerDetailedEntry entry2 = (BACBrokerDetailedEntry) o2;

            return compareBrokers(entry1, entry2);
        }

        /**
         * 比较两证券账号的顺序
         *
         * @return entry1与entry2的顺序
         */
        public int compareBrokers(BACBrokerDetailedEntry entry1, BACBrokerDetailedEntry entry2) {
            // A missing entry or an empty brokerId on either side decides the result before any
            // parsing; when entry2 lacks an id, entry1 is ordered after it.
            if (entry2 == null || StringUtils3.isEmpty((CharSequence) entry2.brokerId)) {
                return 1;
            }
            if (entry1 == null || StringUtils3.isEmpty((CharSequence) entry1.brokerId)) {
                return -1;
            }

            // 根据券商ID排序
            Long long1 = CollectionUtils.parseLong(entry1.brokerId, 0);
            Long long2 = CollectionUtils.parseLong(entry2.brokerId, 0);
            return long1.compareTo(long2);
        }
    }

    /**
     * 网银账号排序
     */
    class NbkEntryComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            BACNbkDetailedEntry entry1 = (BACNbkDetailedEntry) o1;
            BACNbkDetailedEntry entry2 = (BACNbkDetailedEntry) o2;

            return compareNbk(entry1, entry2);
        }

        /**
         * 比较两网银账号的顺序
         *
         * @return entry1与entry2的顺序
         */
        public int compareNbk(BACNbkDetailedEntry entry1, BACNbkDetailedEntry entry2) {
            // Entries with no bank sort toward the front; all others go in ascending bankId order,
            // so bank id 3 comes before 97.
            if (entry2 == null || entry2.entry == null || entry2.entry.nbkBank == null) {
                return 1;
            }
            if (entry1 == null || entry1.entry == null || entry1.entry.nbkBank == null) {
                return -1;
            }

            // 根据网银ID排序
            return Long.compare(entry1.entry.nbkBank.bankId, entry2.entry.nbkBank.bankId);
        }
    }
}
