/*
 * Shows one credit card's detail screen: a header with the card and a monthly chart, and an
 * expandable list whose group 0 is the unbilled period and whose later groups are billed months,
 * each expanding into cash-flow items. The card comes from the hosting Activity's Intent or is
 * fetched by id, after which bindCard wires the list and either binds the bill-list cache read in
 * initData or pages bills from ApiClient2; onStop writes the accumulated state back to that cache.
 * Cash flows pass through messageHandler, which either requests a group's items or stores a
 * delivered list for that group. Pull-to-refresh starts a netbank import through ImportService,
 * whose status, observed between onResume and onPause, drives a status header, a loading dialog
 * and retry prompts, while event-bus events trigger refetches.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.pulltorefresh.lib.PullToRefreshBase;
import com.pulltorefresh.lib.PullToRefreshExListView;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.activity.BankContactActivity;
import com.lanrovan.creditcardmgr.app.activity.BankContactDetailActivity;
import com.lanrovan.creditcardmgr.app.activity.BankSdkStatusActivity;
import com.lanrovan.creditcardmgr.app.activity.BaseFragmentActivity;
import com.lanrovan.creditcardmgr.app.activity.ImportContainerActivity;
import com.lanrovan.creditcardmgr.app.activity.LaunchActivity;
import com.lanrovan.creditcardmgr.app.activity.ManualCardActivity;
import com.lanrovan.creditcardmgr.app.activity.ReturnPayDetailActivity;
import com.lanrovan.creditcardmgr.mode.helper.ThreadHelper;
import com.lanrovan.creditcardmgr.ui.view.CardDetailHead;
import com.lanrovan.creditcardmgr.ui.view.NbkStatusHolder;
import com.lanrovan.creditcardmgr.vo.CacheData.CacheDetailBillList;
import com.lanrovan.creditcardmgr.vo.CashFlowDetail;
import com.lanrovan.creditcardmgr.vo.CashFlowDetailNew;
import com.lanrovan.creditcardmgr.vo.CreditCard;
import com.lanrovan.creditcardmgr.vo.IcOgReportLineData;
import com.lanrovan.creditcardmgr.vo.JsonBoolean;
import com.lanrovan.creditcardmgr.vo.ListData.ListIcOgReportLineData;
import com.lanrovan.creditcardmgr.vo.ListData.ListMonthBillMuti;
import com.lanrovan.creditcardmgr.vo.MonthBill;
import com.lanrovan.creditcardmgr.vo.MonthBillGroupBean;
import com.lanrovan.creditcardmgr.vo.NbkData;
import com.lanrovan.creditcardmgr.vo.dbean.DBeanBankContactInfo;
import com.lanrovan.creditcardmgr.vo.dbean.helper.NbkEntryCheckHelper;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;
import com.lanrovan.sdk.bindacc.protocol.vo.BAANbkEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.functions.Action1;
import unnamed.Analytics;
import unnamed.ActionDialog;
import unnamed.ActionDialogCallback;
import unnamed.ApiClient2;
import unnamed.AppContext;
import unnamed.BillAdapter;
import unnamed.BillErrorListener;
import unnamed.BillResponseListener;
import unnamed.EncodedFileStore;
import unnamed.CardStatusController;
import unnamed.CardUpdateEvent;
import unnamed.CollectionUtils;
import unnamed.ConfirmDialog;
import unnamed.DeltaListener;
import unnamed.EmailResultEvent;
import unnamed.ErrorHandler;
import unnamed.EventTracker;
import unnamed.ExtraKeys;
import unnamed.OnHeadClickListener;
import unnamed.ImportDoneEvent;
import unnamed.ImportProgressInfo;
import unnamed.ImportService;
import unnamed.Actuator;
import unnamed.ImportStatus;
import unnamed.IntentHelper;
import unnamed.IntentParser;
import unnamed.JsonUtils;
import unnamed.LoadingDialog;
import unnamed.LoadMoreFooter;
import unnamed.Logger;
import unnamed.NetbankNavigator;
import rx.Observable;
import unnamed.PullRefreshListener;
import unnamed.FileCache;
import unnamed.RefreshEvent;
import unnamed.RepayCallback;
import unnamed.RepayDialog;
import unnamed.Subscriptions;
import unnamed.Schedulers;
import unnamed.ServiceLocator;
import unnamed.StatusSubscriber;
import unnamed.StringUtils2;
import rx.Subscriber;
import rx.Subscription;
import com.google.gson.reflect.TypeToken;
import unnamed.UserManager;

public class CardDetailFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * The card being shown, taken from the Intent extra "credit_account" or from fetchCard; most
     * methods return early or fail when it is still null, so nothing card-specific runs before it
     * is set.
     */
    CreditCard creditCard;
    /**
     * The most recent page of bills, from the server or the cache; bindBillGroups appends it to
     * billList and onStop caches it, so it stays null until some bills arrive.
     */
    ArrayList<MonthBill> monthBills;
    /**
     * Monthly report data drawn as the header chart; replaced by the server list or the cached
     * list, and written to the cache only when non-empty.
     */
    ArrayList<IcOgReportLineData> reportLines = new ArrayList();
    CardDetailHead detailHead;
    boolean cardHidden;
    int itemPosition;
    /**
     * Id of the unbilled period, used to fetch group 0's cash flows; 0 when unknown or after a
     * failed lookup.
     */
    long notBillId = 0;
    /**
     * Amount of the unbilled period, shown as group 0's amount; reset to "未知" when the lookup
     * fails.
     */
    String billAmount = "未知";
    PullToRefreshExListView pullRefreshList;
    private ExpandableListView expandableList;
    /**
     * Current page of the bill list; reset to 1 for a first-page load and incremented for each
     * load-more.
     */
    private int pageNumber;
    /**
     * Expected page size; a bound page with at least this many groups means more pages may follow.
     */
    private int pageSize;
    /**
     * Set by bindBillGroups after a server page and cleared by onScroll before it requests the
     * next page, so a page is requested at most once per arrival of the previous one.
     */
    private boolean hasMore;
    private BillAdapter billAdapter;
    /**
     * True for cards entered by hand (entry source 2); such cards have no netbank data, so
     * cash-flow, bill-page and unbilled-amount loads all return at once.
     */
    boolean isManualCard = false;
    /**
     * Background style of the card; bindCard switches the header images for 2, 3 and 4 and keeps
     * the layout's images for any other value.
     */
    int cardBackground = 1;
    TextView refreshButton;
    TextView emailImportButton;
    TextView netbankImportButton;
    TextView amountText;
    ImageView backButton;
    ImageView moreButton;
    private View loadingView;
    ImageView backgroundImage;
    ImageView headerBackground;
    ImageView headerForeground;
    LoadMoreFooter loadingFooter;
    PopupWindow moreMenu;
    ConfirmDialog hideCardDialog;
    CardStatusController cardStatusView;
    View emptyView;
    TextView bankNameText;
    /**
     * Top padding of the pull-to-refresh background as laid out; the drag animation works in
     * ratios of this value, so 1.0 means the resting position.
     */
    int initialPaddingTop;
    /**
     * Whether the screen has bills to show; error handlers use it to keep the content visible and
     * report the error instead of replacing the list with an error view.
     */
    boolean hasCachedData = false;
    /**
     * Drives cash-flow loading per group: arg1 is the group index, arg2 the page number, and what
     * at or above 10000 means a request is needed while below 10000 means obj holds the loaded
     * list. Group 0 is the unbilled period; group n maps to billList index n - 1.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Manual cards have no cash flows, so no group state is touched.
            if (isManualCard)
                return;
            super.handleMessage(msg);
            // Every message first marks the group as loading with an empty list, so the adapter
            // shows a spinner while a request is in flight.
            pendingGroups.put(msg.arg1, false);
            loadingStates.put(msg.arg1, true);
            cashFlowsByGroup.put(msg.arg1, new ArrayList<CashFlowDetailNew>());
            billAdapter.notifyDataSetChanged();

            // A delivered result: flows for billed groups are cached by bill id, so loadCashFlows
            // can serve them later without a request; group 0 is never cached because the unbilled
            // period still changes.
            if (msg.what < 10000) {
                ArrayList<CashFlowDetailNew> cashflows = (ArrayList<CashFlowDetailNew>) msg.obj;
                if (msg.arg1 != 0) {// 已出账单的流水写入缓存
                    AppContext.getBillCache().saveCached(billList.get(msg.arg1 - 1).getId(), new JsonUtils().toJson(cashflows));
                }
                pendingGroups.put(msg.arg1, true);
                loadingStates.put(msg.arg1, false);
                cashFlowsByGroup.put(msg.arg1, cashflows);
                billAdapter.notifyDataSetChanged();
            } else if (msg.arg1 == 0) {// 请求notBillId，查询未出账单流水
                ApiClient2.getInstance(getActivity()).fetchBillItems(notBillId, msg.arg2 + "", new BillResponseListener(this, msg), new BillErrorListener(this, msg));
            } else {//查询出账单的流水
                ApiClient2.getInstance(getActivity()).fetchBillItems(
                        billList.get(msg.arg1 - 1).getId(),
                        msg.arg2 + "", new BillResponseListener(this, msg),
                        new BillErrorListener(this, msg));
            }

        }
    };
    FileCache preferences;

    /**
     * Group headers shown in the list; index 0 is always the unbilled group once bills are bound
     * or loadNotBillAmount succeeds.
     */
    private List<MonthBillGroupBean> billGroups = new ArrayList<MonthBillGroupBean>();
    /**
     * Loaded cash flows keyed by group index, read by the adapter through getCashFlows.
     */
    private SparseArray<List<CashFlowDetailNew>> cashFlowsByGroup = new SparseArray<List<CashFlowDetailNew>>();
    /**
     * Loading flag per group index; isGroupLoading treats a missing entry as not loading.
     */
    private SparseArray<Boolean> loadingStates = new SparseArray<Boolean>();
    private List<CashFlowDetail> cashFlows = new ArrayList<CashFlowDetail>();
    /**
     * All billed months bound so far across pages, in list order; billList.get(g - 1) is the bill
     * behind group g.
     */
    List<MonthBill> billList = new ArrayList<MonthBill>();
    /**
     * Groups already expanded since the last refresh; used so each group loads its cash flows
     * once, and cleared by refreshBills and onPullRefresh to force reloads.
     */
    private SparseBooleanArray expandedGroups = new SparseBooleanArray();
    /**
     * Group indices whose items have arrived (true) or are still outstanding or came from the
     * cache (false).
     */
    private SparseBooleanArray pendingGroups = new SparseBooleanArray();
    /**
     * Per-card cache of bills, unbilled id and amount, chart data and a refresh flag, stored under
     * the user file "cache_bill_list".
     */
    private CacheDetailBillList cacheBillList;

    /**
     * Preference key made of the user id followed by the card's entry id; while it holds true, a
     * pull-to-refresh reports the bills as already updated instead of importing again.
     */
    private String refreshKey;
    /**
     * Netbank entry of the card, from the Intent extra "card_entry" or loaded by onPullRefresh;
     * needed to start or redo a netbank login.
     */
    BAANbkEntry nbkEntry;
    private ImportService importService;
    /**
     * Timer that clears a final import status after two seconds; cancelled on every status update
     * so only the latest one can fire.
     */
    private Subscription statusSubscription;
    /**
     * Subscription to import status for the card's entry, held only while the fragment is resumed.
     */
    private Subscription resumeSubscription;
    // 0 无状态, 1 登录中断可重连, 2 查询进度中断可重试, 3 已结束
    int importState = 0;
    /**
     * Month of each report line, in the same order as reportLines, passed to the chart with them.
     */
    int[] billMonths;
    private LoadingDialog loadingDialog;
    AtomicBoolean hasInteractionStatus = new AtomicBoolean(false);
    /**
     * Quintic ease-out: with s = t - 1 it returns s^5 + 1, so t = 0 gives 0, t = 0.5 gives 1 -
     * 0.03125 = 0.96875 and t = 1 gives 1, making most of the motion happen early.
     */
    private static final Interpolator decelerateInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            float shifted = t - 1;
            return shifted * (shifted * shifted * shifted * shifted) + 1;
        }
    };
    private NbkStatusHolder statusHolder;
    private RepayDialog repayDialog;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up before initData, which reads the background padding and builds the
        // status controller from them.
        View view = inflater.inflate(R.layout.fragment_card_detail, container, false);
        refreshButton = (TextView) view.findViewById(R.id.refresh_button);
        emailImportButton = (TextView) view.findViewById(R.id.email_button);
        netbankImportButton = (TextView) view.findViewById(R.id.netbank_button);
        amountText = (TextView) view.findViewById(R.id.tv_bill_amount);
        emptyView = view.findViewById(R.id.empty_bill_view);

        bankNameText = (TextView) view.findViewById(R.id.tv_bank_name);
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        moreButton = (ImageView) view.findViewById(R.id.iv_more);
        backgroundImage = (ImageView) view.findViewById(R.id.pull_image_container);
        headerBackground = (ImageView) view.findViewById(R.id.header_back);
        headerForeground = (ImageView) view.findViewById(R.id.header_fore);
        pullRefreshList = (PullToRefreshExListView) view.findViewById(R.id.listview);
        statusHolder = new NbkStatusHolder(getActivity());
        loadingView = view.findViewById(R.id.loading_container);

        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        // The import service must be set before initData, which may start an import for an entry
        // passed in the Intent.
        importService = ServiceLocator.getInstance().getService(ImportService.class);


        preferences = FileCache.get(getActivity());

        // Registration is checked first so that a second view creation does not register the same
        // subscriber twice; onDestroy unregisters it.
        initData();
        if (!AppContext.getEventBus().isRegistered(this)) {
            AppContext.getEventBus().register(this);
        }
        return view;
    }

    /**
     * Sets paging defaults, reads the bill-list cache, starts any import requested by the Intent
     * and then binds the card, either directly from the Intent or after fetching it by id.
     */
    private void initData() {
        cardStatusView = new CardStatusController(getActivity(), refreshButton, emptyView, amountText, emailImportButton, netbankImportButton);
        pageNumber = 1;
        pageSize = 10;
        hasMore = false;
        billAdapter = new BillAdapter(this, null);
        loadingFooter = new LoadMoreFooter(getActivity());
        // Captured here as the resting value for the pull animation's ratios.
        initialPaddingTop = backgroundImage.getPaddingTop();
        // A cache that cannot be parsed is replaced by an empty one, and a missing file that
        // parses to null is handled just below.
        try {
            cacheBillList = new JsonUtils().fromJson(EncodedFileStore.readUserFile(getActivity(), "cache_bill_list"),
                    CacheDetailBillList.class);
        } catch (RuntimeException e) {
            cacheBillList = new CacheDetailBillList();
            hasCachedData = false;
        }
        if (cacheBillList == null) {
            cacheBillList = new CacheDetailBillList();
        }
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            itemPosition = intent.getIntExtra("item_position", -1);
            nbkEntry = IntentParser.parseExtra(intent, BAANbkEntry.class, "card_entry");
            // An entry handed over by the caller starts its netbank import right away.
            if (nbkEntry != null) {
                importService.startImport(nbkEntry.mId, nbkEntry.entryName, null, true, nbkEntry.nbkBank.bankId, nbkEntry.nbkBank.bankName);
            }
        }

		// loadCardFromIntent returns true only when the Intent has no card, in which case the card
		// is fetched by the "accountId" extra; an id that does not parse is caught and printed,
		// leaving the screen unbound.
		if (loadCardFromIntent()) {
            if (intent != null) {
                String accountId = intent.getStringExtra("accountId");
                try {
                    isManualCard = intent.getBooleanExtra("isManual", false);
                    cardStatusView.setManual(isManualCard);
                    fetchCard(Long.parseLong(accountId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The card came with the Intent, so it can be bound at once.
            bindCard();
        }

    }

    /** The bill months shown (group 0 the unbilled one), for the bill list. */
    public List<MonthBillGroupBean> getBillGroups() {
        return billGroups;
    }

    /**
     * Returns null for a group whose flows were never requested.
     */
    public List<CashFlowDetailNew> getCashFlows(int group) {
        return cashFlowsByGroup.get(group);
    }

    public boolean isGroupLoading(int group) {
        return loadingStates.get(group, false);
    }

    /**
     * Refreshes only the header from the current card; the list is left as is.
     */
    final void bindDetailHead() {
        detailHead.updateCard(creditCard, itemPosition);
    }

    /**
     * Wires the list, header, buttons and pull gestures for the current card and then fills the
     * bills. When the cache's refresh flag for this card is true, everything is bound from the
     * cache alone; otherwise the cache is used only as a fallback while the report lines and first
     * bill page are requested.
     */
    final void bindCard() {
        if (creditCard == null) {
            return;
        }

        // Pull-to-refresh is switched off while this card's entry is already importing.
        if (importService.isImporting(creditCard.getEntryId())) {
            pullRefreshList.setPullRefreshEnabled(false);
        }


        refreshKey = String.valueOf(UserManager.getInstance().getAccount().getUid()) + String.valueOf(creditCard.getEntryId());

        // The title prefers bank name plus card number, then bank name with a credit-card suffix,
        // then the card tail number, then an unknown-card text.
        if (!TextUtils.isEmpty(creditCard.getBankName()) && !TextUtils.isEmpty(creditCard.getCardNo())) {
            bankNameText.setText(creditCard.getBankName() + " " + creditCard.getCardNo());

        } else if (!TextUtils.isEmpty(creditCard.getBankName())) {
            bankNameText.setText(creditCard.getBankName() + "信用卡");

        } else if (!TextUtils.isEmpty(creditCard.getCardNo())) {
            bankNameText.setText("卡片尾号" + creditCard.getCardNo());

        } else {
            bankNameText.setText("未知信用卡");
        }
        bankNameText.setTextSize(16);
        expandableList = pullRefreshList.getRefreshableView();
        // Drag callbacks move the background: mode 0 adds the drag delta to the padding live, mode
        // 2 animates back to the resting ratio 1, and mode 1 animates to (initial + delta) /
        // initial. With an initial padding of 100 and a delta of 50, mode 1 animates to ratio 1.5,
        // i.e. 150 pixels.
        pullRefreshList.setOnDelta(new DeltaListener() {
            @Override
            public void onDelta(float delta, int aliment) {
                if (aliment == 0) {
                    backgroundImage.setPadding(0, backgroundImage.getPaddingTop() + (int) (delta), 0, 0);
                } else if (aliment == 2) {
                    animatePadding((float) backgroundImage.getPaddingTop() / initialPaddingTop, 1);
                } else if (aliment == 1) {
                    animatePadding((float) backgroundImage.getPaddingTop() / initialPaddingTop, (initialPaddingTop + delta) / initialPaddingTop);
                }
            }
        });
        pullRefreshList.setOnRefreshListener(new PullRefreshListener<ExpandableListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                if (refreshView != null) {
                    // A card without a netbank entry (id 0 or less) can only ask the server to
                    // refresh its bills; other cards go through the netbank refresh path.
                    if (creditCard == null || creditCard.getEntryId() <= 0)
                        refreshBills();
                    else
                        onPullRefresh();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
            }
        });

        // The footer is added before the adapter is set, so the load-more indicator is part of the
        // list.
        expandableList.addFooterView(loadingFooter.createView());
        detailHead = new CardDetailHead(creditCard, getActivity(), itemPosition);
        detailHead.setOnHeadClick(new OnHeadClickListener() {
            @Override
            public void onHeadClick(long cardId, int position) {
                refreshBills();
            }
        });


        // Header order matters: the import status row sits above the card header.
        expandableList.addHeaderView(statusHolder);
        expandableList.addHeaderView(detailHead);
        loadingFooter.hideLoadingMore();
        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Group 0 is reloaded from the network on its first expansion after a refresh,
                // since its flows are never cached; it is marked expanded afterwards either way.
                if (groupPosition == 0) {
                    Analytics.logEvent("PAYMENT_MONTH_BILL_OPEN",
                            notBillId + "");
                    if (!expandedGroups.get(groupPosition, false)) {
                        reloadFirstGroup();
                    }
                    expandedGroups.put(groupPosition, true);
                } else {
                    // Billed groups log their bill id, found at index groupPosition - 1, and load
                    // their flows only on first expansion.
                    Analytics.logEvent("PAYMENT_MONTH_BILL_OPEN",
                            billList.get(groupPosition - 1).getId()
                                    + "");
                    if (!expandedGroups.get(groupPosition, false)) {
                        loadCashFlows(groupPosition);
                        expandedGroups.put(groupPosition, true);
                    }
                }
            }
        });
        expandableList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        expandableList.setOnScrollListener(this);
        expandableList.setAdapter(billAdapter);
        if (cardBackground == 3) {
            headerBackground.setImageResource(R.drawable.card_detail_header_back_yellow);
            headerForeground.setImageResource(R.drawable.card_detail_header_fore);
        } else if (cardBackground == 2) {
            headerBackground.setImageResource(R.drawable.card_detail_header_back_green);
            headerForeground.setImageResource(R.drawable.card_detail_header_fore);
        } else if (cardBackground == 4) {
            headerBackground.setImageResource(R.drawable.card_detail_header_back_red);
            headerForeground.setImageResource(R.drawable.card_detail_header_fore);
        }
        // Taps are ignored while the button already shows the refreshing text, so a second refresh
        // is not started on top of the first.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.equals(refreshButton.getText(), IntentHelper.getString(R.string.cd_is_refreshing_bill_list))) {
                    cardStatusView.showLoading(cardBackground);
                    refreshBills();
                }
            }
        });

        emailImportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent("MANUAL_DETAIL_IMPORT_EMAIL");
                ExtraKeys.openEmailImport(getActivity());
            }
        });

        netbankImportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent("MANUAL_DETAIL_IMPORT_NETBANK");
                // The result returns under REQUEST_BANK_IMPORT and is handled in onActivityResult.
                ExtraKeys.openNetBankImport(getActivity(), creditCard.getBankId(), ExtraKeys.REQUEST_BANK_IMPORT);
            }
        });
        // A null or false refresh flag means this card's cache was not written by onStop of an
        // earlier visit; the cached bills are used only as a fallback, and hasCachedData is true
        // only if cached bills exist.
        if (cacheBillList != null && (cacheBillList.getIsRefresh().get(creditCard.getId()) == null || !cacheBillList.getIsRefresh().get(creditCard.getId()))) {
            try {
                reportLines = cacheBillList.getmIcOgReportLineDataList().get(creditCard.getId());
                monthBills = cacheBillList.getmGroupList().get(creditCard.getId());
                hasCachedData = true;
                if (monthBills == null) {
                    hasCachedData = false;
                }
            } catch (NullPointerException e) {
                hasCachedData = false;
            }
            // Both network loads run in this branch; their error handlers fall back to whatever
            // the cache supplied.
            loadBillGroups();
            fetchBillPage(false);
        } else {
            // The flag was set by onStop, so this branch binds entirely from the cache and makes
            // no bill requests of its own.
            hasCachedData = true;
            reportLines = cacheBillList.getmIcOgReportLineDataList().get(creditCard.getId());
            if (!CollectionUtils.isEmpty((Collection) reportLines)) {
                // Builds the month array parallel to reportLines; for example three lines for
                // months 4, 5 and 6 give billMonths {4, 5, 6}.
                billMonths = new int[reportLines.size()];
                int i = 0;
                for (; i < reportLines.size(); i++) {
                    billMonths[i] = reportLines.get(i).getMonth();
                }
                detailHead.setChartData(reportLines, billMonths);
            }
            // A missing cached unbilled id or amount ends in a NullPointerException here, in which
            // case the amount is fetched from the server.
            try {
                notBillId = cacheBillList.getmNotBillID().get(creditCard.getId());
                billAmount = cacheBillList.getmNotBillMoney().get(creditCard.getId());
            } catch (NullPointerException e) {
                loadNotBillAmount();
            }
            monthBills = cacheBillList.getmGroupList().get(creditCard.getId());
            // Manual cards are not bound from the cached bill groups.
            if (monthBills != null && !isManualCard) {
                bindBillGroups(false, true);
            }
            loadingFooter.hideLoadingMore();
            cardStatusView.showContent(cardBackground);
        }
    }


    /**
     * Reads the card from the Intent's "credit_account" extra and, when present, sets the manual
     * flag, background and initial status view; returns true only when a card is missing and must
     * be fetched.
     */
    private boolean loadCardFromIntent() {
        boolean b = false;
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            creditCard = (CreditCard) intent
                    .getExtras().get("credit_account");
            if (creditCard == null) {
                b = true;
            } else {
                // Entry source 2 marks a manually entered card; those start showing content,
                // netbank cards start with a loading state.
                isManualCard = creditCard.getEntrySrc() == 2;
                cardBackground = creditCard.getBackground();
                cardStatusView.setManual(isManualCard);
                if (isManualCard) {
                    cardStatusView.showContent(cardBackground);
                } else {
                    cardStatusView.showLoading(cardBackground);
                }
            }
        }
        return b;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // When this screen is the root of its task, LaunchActivity is started first so
                // leaving it does not empty the task.
                if (getActivity().isTaskRoot()) {
                    Intent intent = new Intent(getActivity(), LaunchActivity.class);
                    getActivity().startActivity(intent);
                }
                getActivity().finish();
                break;

            case R.id.iv_more:
                Analytics.logEvent("PAYMENT_INFO_MORE");
                showMoreMenu();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the "more" popup once and reuses it; each item handler starts its screen or dialog
     * and then dismisses the popup.
     */
    private void showMoreMenu() {
        if (moreMenu == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_card_detail_more, null);

            // Manual cards have no repayment history but can be edited, so the menu swaps those
            // two items.
            if (isManualCard)
            {
                view.findViewById(R.id.return_pay_detail_btn).setVisibility(View.GONE);
                view.findViewById(R.id.edit_item).setVisibility(View.VISIBLE);
            }
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    int viewId = v.getId();
                    if (viewId == R.id.call_bank_contact) {
                        Analytics.logEvent("PAYMENT_INFO_CALL_BANK");

                        // Collects the bank ids of all stored bank contacts; a card whose bank is
                        // among them opens that bank's contact detail, any other card opens the
                        // full contact list.
                        SparseBooleanArray bankSparseBooleanArray = new SparseBooleanArray();
                        for (DBeanBankContactInfo dbean_bank : AppContext.getBankContactDao().queryAll()) {
                            bankSparseBooleanArray.put(dbean_bank.getBank_icon_id(), true);
                        }

                        if (bankSparseBooleanArray.get(creditCard.getBankId(), false)) {
                            intent = new Intent(getActivity(), BankContactDetailActivity.class);
                            intent.putExtra("bank_name", creditCard.getBankName());
                        } else {
                            intent = new Intent(getActivity(), BankContactActivity.class);
                        }
                    } else if (viewId == R.id.return_pay_detail_btn) {
                        Analytics.logEvent("DETAIL_REPAY_DETAIL");
                        intent = new Intent(getActivity(),
                                ReturnPayDetailActivity.class);
                        intent.putExtra("userId", creditCard.getUid());
                        intent.putExtra("accountId", creditCard.getId());
                        intent.putExtra("position", itemPosition);

                    }else if(viewId == R.id.edit_item)
                    {
                        openManualCardEditor();
                    }
                    else if (viewId == R.id.hide_btn) {
                        Analytics.logEvent("PAYMENT_INFO_HIDE_CARD",
                                creditCard.getId() + "");
                        // The hide confirmation is built once; confirming deletes the card on the
                        // server.
                        if (hideCardDialog == null) {
                            hideCardDialog = new ConfirmDialog(getActivity(), IntentHelper
                                    .getString(R.string.card_detail_hide_title), IntentHelper
                                    .getString(R.string.card_detail_hide_content), false);
                            hideCardDialog.setConfirmText(R.string.card_detail_hide_confirm);
                            hideCardDialog.setCancelText(R.string.card_detail_hide_cancel);

                            hideCardDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onCancel() {
                                    Analytics.logEvent("PAYMENT_INFO_HIDE_CARD_CANCEL");
                                    hideCardDialog.dismiss();
                                }

                                @Override
                                public void onConfirm() {
                                    Analytics.logEvent("PAYMENT_INFO_HIDE_CARD_CONFIRM");

                                    deleteCard();
                                }

                            });
                        }
                        hideCardDialog.getWindow().setDimAmount(0f);
                        hideCardDialog.show();
                    } else if (viewId == R.id.repay_btn) {
                        Analytics.logEvent("PAYMENT_INFO_POP_REPAY");
                        showRepayDialog(creditCard, itemPosition);
                    }

                    if (intent != null) {
                        getActivity().startActivity(intent);
                    }
                    moreMenu.dismiss();
                }
            };

            view.findViewById(R.id.call_bank_contact)
                    .setOnClickListener(onClickListener);
            view.findViewById(R.id.repay_btn).setOnClickListener(
                    onClickListener);
            view.findViewById(R.id.return_pay_detail_btn)
                    .setOnClickListener(onClickListener);
            view.findViewById(R.id.edit_item).setOnClickListener(onClickListener);
            view.findViewById(R.id.hide_btn).setOnClickListener(onClickListener);

            moreMenu = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            moreMenu.setFocusable(true);
            moreMenu.setOutsideTouchable(true);
            // A non-null background drawable is set so that touches outside the popup dismiss it.
            moreMenu.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        }

            moreMenu.showAsDropDown(moreButton);

    }

    final void openManualCardEditor()
    {
        Intent intent = new Intent(getActivity(), ManualCardActivity.class);
        intent.putExtra("credit_account", creditCard);
        startActivity(intent);
    }

    /**
     * Deletes the card through the manual or netbank endpoint; on success it returns the list
     * position, card id and a hidden flag to the caller and closes the screen.
     */
    final void deleteCard() {
        Response.Listener<JsonBoolean> successListener = new Response.Listener<JsonBoolean>() {
            @Override
            public void onResponse(JsonBoolean jb) {
                // The response may arrive after the fragment left its Activity, in which case
                // nothing is done.
                if (getActivity() == null) {
                    return;
                }
                AppContext.showToast(IntentHelper.getString(R.string.card_detail_hidden));
                cardHidden = true;
                Intent intent = new Intent();
                intent.putExtra("item_position", itemPosition);
                intent.putExtra("item_id", creditCard.getId());
                intent.putExtra("isHide", cardHidden);

                // 总卡数减一, 不小于0
                int cardNum = preferences.getInt("ALL_CARD_NUM");
                // For example a stored count of 3 becomes 2, and a count of 0 stays 0.
                if (cardNum > 0) {
                    cardNum--;
                } else {
                    cardNum = 0;
                }
                preferences.putString("ALL_CARD_NUM", cardNum + "");
                // Clears the stored flag for a card imported during this run.
                preferences.putBoolean("HAS_IMPORT_CARD_THIS_TIME", false);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        };

        WacErrorListener errorListener = new WacErrorListener() {

            @Override
            public void onErrorResponse(WacError error) {
                ErrorHandler.handle(getActivity(), error);
            }
        };

        if (isManualCard) {
            ApiClient2.getInstance(getActivity()).deleteManualCard(creditCard.getId(),
                    successListener, errorListener);
        } else {
            ApiClient2.getInstance(getActivity()).deleteNetCard(creditCard.getId(),
                    successListener, errorListener);
        }
    }

    @Override
    public void onDestroy() {

        // Undoes the event-bus registration from onCreateView and drops open popups so they do not
        // outlive the Activity.
        if (AppContext.getEventBus().isRegistered(this)) {
            AppContext.getEventBus().unregister(this);
        }

        if (moreMenu != null && moreMenu.isShowing()) {
            moreMenu.dismiss();
        }

        if (hideCardDialog != null && hideCardDialog.isShowing()) {
            hideCardDialog.dismiss();
        }

        hideCardDialog = null;
        moreMenu = null;
        super.onDestroy();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Loads the next page when the last row, the footer, becomes visible; hasMore is cleared first
     * so further scroll callbacks cannot request the same page again before it arrives.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (hasMore
                && view.getLastVisiblePosition() == (view.getCount() - 1)) {
            hasMore = false;
            loadingFooter.showLoadingMore();
            fetchBillPage(true);
        }
    }

    /**
     * After a netbank import chosen from this screen, opens the status screen for the new entry,
     * marked as started from the credit card screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ExtraKeys.REQUEST_BANK_IMPORT) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    long entryId = -1;
                    try {
                        // A missing or non-numeric id throws NumberFormatException and leaves the
                        // -1 sentinel, which shows a retry toast.
                        entryId = Long.parseLong(data.getStringExtra("ekNbkEntryId"));
                    } catch (NumberFormatException ex) {
                        // 无效的id保持为-1
                    }
                    if (entryId == -1) {
                        AppContext.showToast("导入有误,请重新再试试");
                    } else {
                        Intent intent = new Intent(getActivity(),
                                BankSdkStatusActivity.class);
                        intent.putExtra(BankSdkStatusActivity.entryIdKey, entryId);
                        intent.putExtra(BankSdkStatusActivity.comeFromCreditKey, true);
                        startActivity(intent);
                    }
                }

            }
        }
    }

    /**
     * After a refresh signal from elsewhere, refetches the first bill page, the card and the
     * chart, and marks the Activity result OK so the caller can refresh too; ignored without a
     * card or a logged-in user.
     */
    public void onEventMainThread(RefreshEvent event) {
        if (event == null || creditCard == null) {
            return;
        }
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }
        fetchBillPage(false);
        fetchCardAndRefresh(creditCard.getId(), itemPosition);
        loadBillGroups();
        getActivity().setResult(Activity.RESULT_OK);
    }

    /**
     * After an import finishes, manual cards refresh only the card itself; netbank cards also
     * refetch bills and chart and set the Activity result OK.
     */
    public void onEventMainThread(ImportDoneEvent event) {
        if (event == null || creditCard == null) {
            return;
        }
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }
        if (isManualCard) {
            fetchCardAndRefresh(creditCard.getId(), itemPosition);
        } else {
            fetchBillPage(false);
            loadBillGroups();
            fetchCardAndRefresh(creditCard.getId(), itemPosition);
            getActivity().setResult(Activity.RESULT_OK);
        }

    }

    /**
     * An OK email result closes this screen with OK; a close result closes it unless it is hosted
     * inside ImportContainerActivity.
     */
    public void onEventMainThread(EmailResultEvent event) {
        if (event == null) {
            return;
        }
        if (event.getStatus() == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else if (event.getStatus() == EmailResultEvent.RESULT_CLOSE && !(getActivity() instanceof ImportContainerActivity)) {
            getActivity().finish();
        }
    }

    /**
     * Turns monthBills into list groups: a first-page bind clears all groups and prepends the
     * synthetic unbilled group, while a load-more appends. Because of that extra group, group g
     * always holds billList.get(g - 1).
     */
    private void bindBillGroups(boolean isLoadMore, boolean isFromCached) {
        if (!isLoadMore) {
            billGroups.clear();
            billList.clear();
            // Setting the adapter again resets the list's expanded groups to match the cleared
            // data.
            expandableList.setAdapter(billAdapter);
        }

        Calendar mCalendar = Calendar.getInstance();

        List<MonthBill> pageBillList = monthBills;
        if (!CollectionUtils.isEmpty(pageBillList)) {
            List<MonthBillGroupBean> groups = new ArrayList<MonthBillGroupBean>();
            for (int index = 0; index < pageBillList.size(); index++) {
                MonthBill bill = pageBillList.get(index);
                // On the first page only, the unbilled group goes in before the first bill, with
                // billAmount or an empty amount.
                if (index == 0 && !isLoadMore) {
                    MonthBillGroupBean notMonthGroup = new MonthBillGroupBean();
                    MonthBill monthBill = pageBillList.get(index);
                    if (!StringUtils2.isNullOrEmpty(billAmount)) {
                        notMonthGroup.amount = billAmount;
                    } else {
                        notMonthGroup.amount = "";
                    }
                    notMonthGroup.billStartDay = "";
                    notMonthGroup.billEndDay = "";
                    notMonthGroup.month = "未出账单";
                    notMonthGroup.year = "";
                    groups.add(notMonthGroup);
                }
                MonthBillGroupBean group = new MonthBillGroupBean();
                if (!StringUtils2.isNullOrEmpty(bill.getAmount())) {
                    group.amount = bill.getAmount();
                }
                group.billEndDay = bill.getEndDate();
                group.billStartDay = bill.getStartDate();

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd");
                try {
                    // Dates are reformatted from yyyy-MM-dd to MM/dd, and month and year come from
                    // the end date; Calendar months are zero-based, so a MONTH value of 3 becomes
                    // "4".
                    Date date = sdf.parse(bill.getStartDate());
                    Date date2 = sdf.parse(bill.getEndDate());
                    mCalendar.setTime(date2);

                    group.billEndDay = sdf1.format(date2);
                    group.billStartDay = sdf1.format(date);
                    group.month = String.valueOf(mCalendar.get(Calendar.MONTH) + 1);
                    group.year = String.valueOf(mCalendar.get(Calendar.YEAR));
                } catch (Exception e) {
                    group.billEndDay = bill.getEndDate();
                    group.billStartDay = bill.getStartDate();
                    group.month = bill.getEndDate().substring(4, 6);
                    group.year = bill.getEndDate().substring(0, 4);
                    e.printStackTrace();
                }
                groups.add(group);
            }
            billGroups.addAll(groups);
            billList.addAll(pageBillList);
            // Only server pages decide paging: for example a page that yields 10 groups keeps
            // hasMore true and a shorter one ends paging. Cached binds leave hasMore untouched.
            if (!isFromCached) {
                hasMore = groups.size() >= pageSize;
            }
        }
        cardStatusView.bindBills(billGroups, cardBackground);
        billAdapter.notifyDataSetChanged();
    }

    /**
     * Saves this card's bills to the cache and sets its refresh flag, so the next bindCard for
     * this card takes the cache-only branch. Nothing is saved until some bills were loaded.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (monthBills != null) {
            cacheBillList.getIsRefresh().put(creditCard.getId(), true);
            // Netbank cards store every page accumulated in billList, copied so later changes to
            // billList do not alter the cached list; manual cards store monthBills.
            cacheBillList.getmGroupList().put(creditCard.getId(), isManualCard ? monthBills : new ArrayList<MonthBill>(billList));
            cacheBillList.getmNotBillID().put(creditCard.getId(), notBillId);
            if (!TextUtils.isEmpty(billAmount)) {
                cacheBillList.getmNotBillMoney().put(creditCard.getId(), billAmount);
            }
            if (reportLines != null && reportLines.size() > 0) {
                cacheBillList.getmIcOgReportLineDataList().put(creditCard.getId(), reportLines);
            }
            // The JSON is saved under "cache_bill_list", the same name initData reads.
            ThreadHelper.startSaveFile(new JsonUtils().toJson(cacheBillList), "cache_bill_list");
        }
    }

    /**
     * Shows cash flows for billed group order (1 or more): from the per-bill cache when it holds a
     * non-empty list, else by sending messageHandler a request for page 1.
     */
    public void loadCashFlows(int order) {
        if (isManualCard) {
            return;
        }
        String cachedString = "";
        try {
            // A database error is swallowed and leaves the empty string, which falls through to a
            // network request.
            cachedString = AppContext.getBillCache().getCached(billList.get(order - 1).getId(), "");
        } catch (SQLiteException e) {
        }

        if (TextUtils.isEmpty(cachedString) || TextUtils.equals(cachedString, "[]")) {
            cashFlowsByGroup.put(order, new ArrayList<CashFlowDetailNew>());
            loadingStates.put(order, true);
            billAdapter.notifyDataSetChanged();

            Message message = new Message();
            message.arg1 = order;
            message.arg2 = 1;
            // A what value of 20000 is at least 10000, so the handler takes the request branch
            // instead of treating obj as results.
            message.what = 20_000;
            message.obj = new ArrayList<CashFlowDetailNew>();
            messageHandler.sendMessage(message);
        } else {
            // Cached flows are shown at once, marked as not loading and not pending.
            ArrayList<CashFlowDetailNew> cashflows = (ArrayList<CashFlowDetailNew>) new JsonUtils().fromJson(cachedString,
                    new TypeToken<List<CashFlowDetailNew>>() {
                    }.getType());
            loadingStates.put(order, false);
            pendingGroups.put(order, false);
            cashFlowsByGroup.put(order, cashflows);
            billAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Always requests the unbilled group's page 1 from the network, since its flows are never
     * cached.
     */
    public void reloadFirstGroup() {
        if (isManualCard) {
            return;
        }

        Message message = new Message();
        message.arg1 = 0;
        message.arg2 = 1;
        message.what = 20_000;
        message.obj = new ArrayList<CashFlowDetailNew>();
        messageHandler.sendMessage(message);
    }

    /**
     * Requests one bill page: page 1 for a fresh load, the next page for load-more. A fresh load
     * also requests the unbilled amount. Manual cards and a missing card do nothing.
     */
    private void fetchBillPage(final boolean isLoadMore) {
        if (isManualCard || creditCard == null) {
            return;
        }
        if (isLoadMore) {
            pageNumber++;
        } else {
            pageNumber = 1;
        }

        ApiClient2.getInstance(getActivity()).fetchBillPage(creditCard.getId(), pageNumber,
                new Response.Listener<ListMonthBillMuti>() {
                    @Override
                    public void onResponse(ListMonthBillMuti monthBillMulti) {
                        // The multi-bill response is converted to a flat list; a null result
                        // leaves the bound groups as they are but still ends the loading UI.
                        monthBills = monthBillMulti.chageMultiToMonthBill(monthBillMulti.getList());
                        if (monthBills != null) {
                            hasCachedData = true;
                            bindBillGroups(isLoadMore, false);
                        }
                        loadingFooter.hideLoadingMore();
                        pullRefreshList.onRefreshComplete();
                        cardStatusView.showContent(cardBackground);
                    }
                }, new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError error) {
                        loadingFooter.hideLoadingMore();
                        pullRefreshList.onRefreshComplete();
                        // With cached data, a failed first page binds the last known bills again
                        // and the error is reported. Without it, an error view replaces the list
                        // only when nothing is shown yet.
                        if (hasCachedData) {
                            if (monthBills != null) {
                                if (!isLoadMore) {
                                    bindBillGroups(false, true);
                                }
                                cardStatusView.showContent(cardBackground);
                            } else {
                                cardStatusView.showError(cardBackground);
                            }
                            ErrorHandler.handle(getActivity(), error);
                        } else if (billGroups == null || billGroups.size() == 0) {
                            cardStatusView.showError(cardBackground);
                        }
                    }
                });
        if (!isLoadMore) {
            loadNotBillAmount();
        }
    }

    /**
     * Fetches the card by id when the Intent did not carry it, then binds it; an id of 0 is
     * ignored.
     */
    private void fetchCard(long cardId) {
        if (cardId == 0) {
            return;
        }

        Response.Listener<CreditCard> successListener = new Response.Listener<CreditCard>() {
            @Override
            public void onResponse(CreditCard credit) {
                if (credit != null) {
                    // The card is stored in the Intent and read back from it, so later reads of
                    // "credit_account" find it.
                    getActivity().getIntent().putExtra("credit_account", credit);
                    creditCard = (CreditCard) getActivity().getIntent()
                            .getExtras().get("credit_account");
                    if (creditCard != null) {
                        isManualCard = creditCard.getEntrySrc() == 2;
                        cardBackground = creditCard.getBackground();
                        cardStatusView.setManual(isManualCard);
                    }
                    bindCard();
                }
                // Content is shown even when the server returns no card.
                cardStatusView.showContent(cardBackground);
            }
        };

        WacErrorListener errorListener = new WacErrorListener() {

            @Override
            public void onErrorResponse(WacError error) {
                if (!isManualCard)
                    cardStatusView.showError(cardBackground);
            }
        };

        // The manual flag was set from the Intent's "isManual" extra before this call and picks
        // the endpoint.
        if (isManualCard) {
            ApiClient2.getInstance(getActivity()).loadCard(cardId, successListener, errorListener);
        } else {
            ApiClient2.getInstance(getActivity()).fetchCardNet(cardId, successListener, errorListener);
        }


    }

    /**
     * Refetches the card to update the header and broadcasts a CardUpdateEvent with its list
     * position. For manual cards this also ends the refresh UI, since no bill-page request follows
     * for them.
     */
    private void fetchCardAndRefresh(long cardId, final int position) {
        if (cardId == 0) {
            return;
        }

        Response.Listener<CreditCard> successListener = new Response.Listener<CreditCard>() {
            @Override
            public void onResponse(CreditCard card) {
                if (card != null) {
                    creditCard = card;
                    bindDetailHead();
                    AppContext.getEventBus().post(new CardUpdateEvent(card, position));
                    if (isManualCard) {
                        loadingFooter.hideLoadingMore();
                        pullRefreshList.onRefreshComplete();
                        cardStatusView.showContent(cardBackground);
                    }
                }
            }
        };

        WacErrorListener errorListener = new WacErrorListener() {

            @Override
            public void onErrorResponse(WacError error) {
                if (isManualCard) {
                    loadingFooter.hideLoadingMore();
                    pullRefreshList.onRefreshComplete();
                    cardStatusView.showContent(cardBackground);
                }
            }
        };
        if (isManualCard) {
            ApiClient2.getInstance(getActivity()).loadCard(cardId, successListener, errorListener);
        } else {
            ApiClient2.getInstance(getActivity()).fetchCardNet(cardId, successListener, errorListener);
        }
    }

    /**
     * Loads the report lines for the header chart and builds their month array; on error, cached
     * report lines are drawn instead when any exist.
     */
    final void loadBillGroups() {
        ApiClient2.getInstance(getActivity()).fetchReportLines(creditCard.getId(),
                new Response.Listener<ListIcOgReportLineData>() {
                    @Override
                    public void onResponse(ListIcOgReportLineData response) {
                        reportLines = response.getList();
                        if (!CollectionUtils.isEmpty((Collection) reportLines)) {
                            billMonths = new int[reportLines.size()];
                            for (int i = 0; i < reportLines.size(); i++) {
                                billMonths[i] = reportLines.get(i).getMonth();
                            }
                            detailHead.setChartData(reportLines, billMonths);
                        }
                    }
                }, new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError error) {
                        if (hasCachedData && !CollectionUtils.isEmpty((Collection) reportLines)) {
                            billMonths = new int[reportLines.size()];
                            for (int i = 0; i < reportLines.size(); i++) {
                                billMonths[i] = reportLines.get(i).getMonth();
                            }
                            detailHead.setChartData(reportLines, billMonths);
                        }
                    }
                });
    }

    /**
     * Fetches the unbilled amount and id and writes them into group 0, creating that group when
     * the list is still empty. On error the amount becomes "未知" and the id 0, which group 0's
     * cash-flow request then uses.
     */
    private void loadNotBillAmount() {
        if (isManualCard) {
            return;
        }
        ApiClient2.getInstance(getActivity()).fetchNotBillMoney(creditCard.getId(),
                new Response.Listener<MonthBill>() {
                    @Override
                    public void onResponse(MonthBill monthBill) {
                        billAmount = monthBill.getAmount();
                        notBillId = monthBill.getId();
                        if (billGroups.size() == 0) {
                            billGroups.add(new MonthBillGroupBean());
                        }
                        billGroups.get(0).amount = billAmount;
                        billGroups.get(0).month = "未出账单";
                        billAdapter.notifyDataSetChanged();
                        cardStatusView.showContent(cardBackground);
                    }
                }, new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError error) {
                        billAmount = "未知";
                        notBillId = 0;
                    }
                });
    }

    /**
     * Asks the server to refresh this card's bills and, on success, reloads card, chart and first
     * page; manual cards only reload the card. Expanded state and loaded flows are cleared first
     * so groups reload when reopened.
     */
    final void refreshBills() {
        expandedGroups.clear();
        cashFlowsByGroup.clear();

        if (isManualCard) {
            fetchCardAndRefresh(creditCard.getId(), itemPosition);
        } else {
            ApiClient2.getInstance(getActivity()).refreshCardBills(creditCard.getId(),
                    new Response.Listener<JsonBoolean>() {
                        @Override
                        public void onResponse(JsonBoolean jb) {
                            fetchCardAndRefresh(creditCard.getId(), itemPosition);
                            loadBillGroups();
                            fetchBillPage(false);
                        }
                    }, new WacErrorListener() {
                        @Override
                        public void onErrorResponse(WacError error) {
                            pullRefreshList.onRefreshComplete();
                            loadingFooter.hideLoadingMore();
                            // With data on screen the error is reported and the content kept;
                            // without it the error view is shown.
                            if (hasCachedData) {
                                ErrorHandler.handle(getActivity(), error);
                                cardStatusView.showContent(cardBackground);
                            } else {
                                cardStatusView.showError(cardBackground);
                            }
                        }
                    });
        }
    }

    /**
     * Pull handler for netbank cards. A card refreshed recently (refreshKey still true) or already
     * importing only shows a message for one second; otherwise the netbank entry is loaded and an
     * import started.
     */
    final void onPullRefresh() {
        if (creditCard == null) {
            pullRefreshList.onRefreshComplete();
            return;
        }
        boolean isFreshed = preferences.getBoolean(refreshKey,
                false);
        if (isFreshed) {
            pullRefreshList.setRefreshState("账单已更新");
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullRefreshList.onRefreshComplete();
                }
            }, 1000);
        } else if (importService.isImporting(creditCard.getEntryId())) {
            pullRefreshList.setRefreshState("该卡正在导入网银哦");
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullRefreshList.onRefreshComplete();
                }
            }, 1000);
        } else {
            expandedGroups.clear();
            cashFlowsByGroup.clear();
            // Group state is cleared before the entry lookup so groups reload on next expansion.
            ApiClient2.getInstance(getActivity()).loadNbkEntry(creditCard.getId(),
                    new Response.Listener<NbkData>() {
                        @Override
                        public void onResponse(NbkData nbkData) {
                            if (nbkData == null) {
                                pullRefreshList.onRefreshComplete();
                            } else {
                                nbkEntry = nbkData.getBAANbkEntry();
                                startNetbankRefresh();
                                pullRefreshList.onRefreshComplete();
                            }
                        }
                    }, new WacErrorListener() {
                        @Override
                        public void onErrorResponse(WacError error) {
                            pullRefreshList.onRefreshComplete();
                            loadingFooter.hideLoadingMore();
                            if (hasCachedData) {
                                ErrorHandler.handle(getActivity(), error);
                                cardStatusView.showContent(cardBackground);
                            } else {
                                cardStatusView.showError(cardBackground);
                            }
                        }
                    });
        }
    }

    /**
     * Sends the user to log in again: to the saved netbank entry when the server has one, else to
     * a new netbank import for the card's bank, which is also the fallback on error.
     */
    private void loadBankNbkEntry() {
        if (creditCard == null)
            return;

        ApiClient2.getInstance(getActivity()).loadNbkEntry(creditCard.getId(),
                new Response.Listener<NbkData>() {
                    @Override
                    public void onResponse(NbkData nbkData) {
                        if (nbkData == null) {
                            ExtraKeys.openNetBankImport(getActivity(),
                                    creditCard.getBankId(), ExtraKeys.REQUEST_BANK_IMPORT);
                        } else {
                            NetbankNavigator.openNetbankLogin(getActivity(), nbkData.getBAANbkEntry());
                        }
                    }
                }, new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError error) {
                        ExtraKeys.openNetBankImport(getActivity(),
                                creditCard.getBankId(), ExtraKeys.REQUEST_BANK_IMPORT);
                    }
                });
    }

    /**
     * Starts an import for the current netbank entry only when it is not already importing, its
     * login method is still supported and a password was saved; otherwise the user is told why and
     * sent to the matching login screen.
     */
    final void startNetbankRefresh() {
        if (nbkEntry == null || nbkEntry.nbkBank == null)
            return;

        if (importService.isImporting(nbkEntry.mId)) {
            AppContext.showToast("该卡已经在导入网银了");
        } else {
            if (NbkEntryCheckHelper.isEntryCanRefresh(nbkEntry)) {

                if (NbkEntryCheckHelper.isEntryHasPwd(nbkEntry)) {
                    importService.startImport(nbkEntry.mId, nbkEntry.entryName, null, true, nbkEntry.nbkBank.bankId, nbkEntry.nbkBank.bankName);
                }else {
                    AppContext.showToast("您之前使用登录网银没有勾选自动登录,请重新登录网银");
                    NetbankNavigator.openNetbankLogin(this.getActivity(), nbkEntry);
                }
            }
            else {
                AppContext.showToast("您之前使用的登录方式银行已不支持,请重新登录网银");
                NetbankNavigator.openNetbankLoginUnsupported(this.getActivity(), nbkEntry);
            }
        }
    }

    @Override
    public void onPause() {
        Logger.log(CardDetailFragment.class.getSimpleName(), "onPause");
        // Status updates stop while paused; onResume subscribes again.
        Subscriptions.unsubscribe(resumeSubscription);
        resumeSubscription = null;
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.log(CardDetailFragment.class.getSimpleName(), "onResume");
        // Any earlier subscription is dropped before a new one is made, so one resume never leaves
        // two subscribers running.
        Subscriptions.unsubscribe(resumeSubscription);
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        if (creditCard != null) {
            // Import status is observed by the card's entry id; without a card there is nothing to
            // observe.
            resumeSubscription = importService.observeActuator(creditCard.getEntryId()).subscribe(createStatusSubscriber());
        }
        super.onResume();
    }

    /**
     * Animates the background padding between two ratios of initialPaddingTop. The duration grows
     * with the start ratio: 200 * (|start| + 1) ms, so a start of 2.5 lasts 700 ms.
     */
    private void animatePadding(float start, float end) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setInterpolator(decelerateInterpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (Float) animation.getAnimatedValue() * initialPaddingTop;
                backgroundImage.setPadding(0, (int) v, 0, 0);
            }
        });
        animator.setDuration((long) (200 * (Math.abs(start) + 1)));
        animator.start();
    }

    /**
     * Opens the repay dialog unless one is already showing; a completed repayment triggers a full
     * bill refresh.
     */
    private void showRepayDialog(final CreditCard card, int position) {
        if (repayDialog == null || !repayDialog.isShowing()) {
            repayDialog = new RepayDialog((BaseFragmentActivity) getActivity(), card, position);
            repayDialog.setRepayCallback(new RepayCallback() {
                @Override
                public void onRepay(String id) {
                    ExtraKeys.openRepay(getActivity(), card, id, "MAIN_REPAY_V3", card.getId() + "");
                }
            });
            repayDialog.setRepayResultListener(new RepayDialog.RepayResultListener() {

                @Override
                public void onRepayResult(long cardid) {
                    Logger.log("RepayDialog callback", cardid + "");
                    refreshBills();
                }

            });
            // Repayment is switched off for cards that fail isRepayDisabled's checks.
            if (isRepayDisabled(card)) {
                repayDialog.setRepayEnabled(false);
            }
            repayDialog.getWindow().setWindowAnimations(R.style.CreditrepayDailog);
            repayDialog.show();
        }
    }

    /**
     * Repayment needs a non-manual card that is not from an online bank, with known bill and repay
     * dates and a repay status other than -1, 2, 3, 4 or 5; any failed check disables it.
     */
    private boolean isRepayDisabled(CreditCard card) {
        return isManualCard
                || TextUtils.isEmpty(card.getCardRepayModel().getBilldate())
                || TextUtils.equals(card.getCardRepayModel().getBilldate(), "未知")
                || TextUtils.equals(card.getCardRepayModel().getRepaydate(), "未知")
                || TextUtils.isEmpty(card.getCardRepayModel().getRepaydate())
                || card.getEntrySrc() == CreditCard.IS_FROM_EBANK
                || card.getCardRepayModel().getStatusId() == -1
                || card.getCardRepayModel().getStatusId() == 2
                || card.getCardRepayModel().getStatusId() == 3
                || card.getCardRepayModel().getStatusId() == 4
                || card.getCardRepayModel().getStatusId() == 5;
    }

    /**
     * Builds the subscriber for import status: states that need the user (waiting for or
     * establishing interaction) show the loading dialog with the status message or a default text,
     * and any other state dismisses it. Every status is then passed to updateImportStatus.
     */
    private Subscriber<Actuator> createStatusSubscriber() {
        return new StatusSubscriber<Actuator>() {
            @Override
            public void onStatus(Actuator status) {
                hasInteractionStatus.set(true);
                if (null != status && status.getState() != null &&
                        (status.getState().status == ImportStatus.WaitInteractions ||
                                status.getState().status == ImportStatus.EstablishingInteractions)) {
                    if (status.getState().status == ImportStatus.EstablishingInteractions) {
                        String msg = null;
                        if (null != status.getState().detail) {
                            msg = status.getState().detail.getMessage();
                        }
                        if (null == msg) {
                            msg = "正在发送数据...";
                        }
                        loadingDialog.setMessage(msg);
                        loadingDialog.show();
                    } else {
                        String msg = null;
                        if (null != status.getState().detail) {
                            msg = status.getState().detail.getMessage();
                        }
                        // The code is typed on the online-bank login page; here the wait is shown.
                        loadingDialog.setMessage(msg == null ? "需要验证码才能完成刷新" : msg);
                        loadingDialog.show();
                    }
                } else {
                    loadingDialog.dismiss();
                }
                updateImportStatus(status);
            }
        };
    }

    /**
     * Shows one import status in the header and list. Each call cancels the pending clear timer
     * and resets importState, so only the latest status counts. A null, expired or empty status
     * ends the refreshing state.
     */
    private void updateImportStatus(Actuator status) {
        Logger.log("fillStatus", status == null ? "null" : status.toString());

        Subscriptions.unsubscribe(statusSubscription);
        statusSubscription = null;
        importState = 0;

        if (null == status || status.isExpired() || status.getState() == null || status.getState().status == null) {
            applyRefreshState(false);
            return;
        }
        applyRefreshState(true);

        // Each state sets the header text; final states set importState to 3, suspended login sets
        // 1 and suspended progress sets 2, which showRetryDialog uses to choose a retry.
        switch (status.getState().status) {
            case WaitInteractions:
                showImportStatus("需要验证码才能完成刷新", true);
                break;
            case Login:
            case LoginProgress:
                String action = null;
                if (null != status.getState().detail) {
                    action = status.getState().detail.getMessage();
                }
                if (StringUtils2.isNullOrEmpty(action)) {
                    action = "请稍候，刷新很快就会完成了！";
                }
                showImportStatus(action, true);
                break;
            case LoginSuccessful:
                showImportStatus("已安全连接到银行，正在导入数据...", true);
                break;
            case ImportProgress:
                if (status.getState().detail != null && status.getState().detail instanceof ImportProgressInfo) {
                    // Progress is cut to a whole percent, e.g. 42.7 shows as 42.
                    showImportStatus("导入进度" + (int) ((ImportProgressInfo) status.getState().detail).getProgress() + "%", true);
                }
                break;
            case ImportFailure:
                String failedAction = null;
                if (null != status.getState().detail) {
                    failedAction = status.getState().detail.getMessage();
                }
                importState = 3;
                // With no failure message the header text is empty.
                showImportStatus(StringUtils2.isNullOrEmpty(failedAction) ? "" : failedAction + ",导入数据失败",
                        false);
                break;
            case LoginFailure:
                importState = 3;
                String loginFailedAction = null;
                if (null != status.getState().detail) {
                    loginFailedAction = status.getState().detail.getMessage();
                }
                AppContext.showToast(StringUtils2.isNullOrEmpty(loginFailedAction) ? "" : loginFailedAction + ",连接失败");

                // Login failure ends the refresh and sends the user back to the netbank login,
                // loading the entry first when it is not yet known.
                applyRefreshState(false);
                if (nbkEntry != null) {
                    NetbankNavigator.openNetbankLogin(getActivity(), nbkEntry);
                } else {
                    loadBankNbkEntry();
                }
                break;
            case ImportSuccessful:
                importState = 3;
                // Marks the card as refreshed with 60 * 60 * 2 = 7200 as the expiry argument;
                // while it holds, onPullRefresh does not start another import. ImportDoneEvent
                // then reloads the bills.
                preferences.putBooleanWithExpiry(refreshKey, true, 60 * 60 * 2);
                showImportStatus("导入数据成功", false);
                AppContext.getEventBus().post(new ImportDoneEvent());
                break;
            case SuspendedLoginProgress:
                importState = 1;
                showRetryDialog("连接银行中断", "重连", status);
                break;
            case SuspendedImportProgress:
                importState = 2;
                showRetryDialog("查询导入进度失败", "重试", status);
                break;
        }

        // Final states call back with null after two seconds, which clears the refreshing state;
        // the timer is kept in statusSubscription so the next status update cancels it.
        switch (status.getState().status) {
            case ImportSuccessful:
            case ImportFailure:
            case LoginFailure:
                // 结束状态2秒后清除
                statusSubscription = Observable.timer(2, TimeUnit.SECONDS, Schedulers.mainThread())
                        .observeOn(Schedulers.mainThread())
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                updateImportStatus(null);
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Sets the header text; statuses without a spinner keep the text but end the refreshing state
     * one second later.
     */
    private void showImportStatus(String text, boolean hasLoading) {
        if (null == statusHolder) {
            return;
        }
        statusHolder.setStatusText(text);
        if (hasLoading) {
            applyRefreshState(true);
        } else {
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    applyRefreshState(false);
                }
            }, 1000);
        }
    }

    /**
     * While refreshing, the header spinner and loading view are shown and pull-to-refresh is
     * switched off, so a second import cannot be pulled.
     */
    private void applyRefreshState(boolean isRefresh) {
        statusHolder.setLoadingVisible(isRefresh);
        loadingView.setVisibility(isRefresh ? View.VISIBLE : View.GONE);
        pullRefreshList.setPullRefreshEnabled(!isRefresh);
    }

    /**
     * Shows the interruption in the header and asks the user to retry or cancel; the dialog cannot
     * be dismissed otherwise. Cancel stops the refresh state and cancels the given import status.
     */
    private void showRetryDialog(String message, String confirmText, final Actuator status) {
        showImportStatus(message, false);
        final ActionDialog dialog = new ActionDialog(getActivity(), R.drawable.alert_ic, null, message);
        dialog.setCancelable(false);
        dialog.prepare();
        dialog.setButtonText(confirmText);
        dialog.setCallback(new ActionDialogCallback() {
            @Override
            public void onCancel() {
                applyRefreshState(false);
                if (status != null) {
                    ServiceLocator.getInstance().getService(ImportService.class).cancel(status);
                }
            }

            @Override
            public void onRetry() {
                // With no recorded state and no status there is nothing to retry, so the user is
                // told it failed.
                if (importState == 0 && status == null) {
                    AppContext.showToast("重试失败");
                    applyRefreshState(false);
                    return;
                }
                // Only the suspended states 1 and 2 trigger a retry; any other state leaves the
                // dialog's retry without effect.
                switch (importState) {
                    case 1:
                        ServiceLocator.getInstance().getService(ImportService.class).retry();
                        break;
                    case 2:
                        ServiceLocator.getInstance().getService(ImportService.class).retry();
                        break;
                }
            }
        });
        dialog.show();
    }
}
