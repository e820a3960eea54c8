/*
 * Drives a paged, expandable list of monthly card bills: it asks BillListModel for bill pages, the
 * current not-out bill and per-bill cash-flow details, turns each MonthBill into a
 * MonthBillGroupBean row, and tells a LoadCallback when to redraw, finish or show failure. reload
 * either serves cached rows or calls loadBills, which fetches a page and, for a fresh first page,
 * also calls fetchCurrentBill; applyBillList turns the list reply into rows, while the
 * current-bill reply sets row 0. The model's credit-type flag (isEditable) selects one of two
 * modes: an editable mode, fetched by type and with changeable amounts, or a view mode that adds
 * the not-out row and cash-flow details when hasMore is set.
 */
package unnamed;

import rx.functions.Func1;

import android.util.SparseBooleanArray;
import android.widget.Toast;

import com.android.volley.Response;
import com.jalvotra.creditcard.R;
import com.lanrovan.creditcardmgr.vo.JsonBoolean;
import com.lanrovan.creditcardmgr.vo.ListData.ListCashFlowDetailNew;
import com.lanrovan.creditcardmgr.vo.ListData.ListMonthBill;
import com.lanrovan.creditcardmgr.vo.MonthBill;
import com.lanrovan.creditcardmgr.vo.MonthBillGroupBean;
import com.lanrovan.creditcardmgr.vo.Multi;
import com.lanrovan.lib.link.vo.bean.TDNbkBank;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkBank;
import com.lanrovan.sdk.ebanklogin.protocol.result.bank.BAABankListResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 账单List页面的presenter
 */
public class BillListPresenter {

    public boolean enabled = true;

    /**
     * Receives the loading, finish and failure notices sent from the request callbacks below.
     */
    LoadCallback view;
    /**
     * Holds the list state the presenter reads and writes: cached lists, page counter, rows,
     * expansion maps and the mode flags.
     */
    BillListModel dataModel;

    /**
     * These two flags pair the current-bill request with the list request. Each error handler
     * reports a failure only once the other request, if one was made, has also returned and there
     * are still no groups. Both flags are reset at the start of every loadBills round.
     */
    boolean billResponded;
    boolean listResponded;


    public BillListPresenter(LoadCallback view) {
        dataModel = new BillListModel();
        this.view = view;
    }

    public BillListModel getModel() {
        return dataModel;
    }

    /**
     * Stores the index as the model's bill type, which getPageIndex reads back.
     */
    public void setBillIndex(int index) {
        dataModel.setBillType(index);
    }

    /**
     * The id selects which entry of the cached group, refresh and not-out maps reload uses.
     */
    public void setMonthId(long monthId) {
        dataModel.setBillId(monthId);

    }

    /**
     * Returns the bill type stored by setBillIndex.
     */
    public int getPageIndex() {
        return dataModel.getBillType();
    }

    /**
     * Stores the index as the bill category, which getBankId reads back and reload passes to
     * loadBank.
     */
    public void setPageIndex(int pageIndex) {
        dataModel.setBillCategory(pageIndex);
    }

    public int getBankId() {
        return dataModel.getBillCategory();
    }

    /**
     * True in the model's credit-type mode: lists come from loadBillsByType, amounts may be
     * changed through updateBillAmount, and the current-bill and cash-flow fetches return at once.
     */
    public boolean isEditable() {
        return dataModel.isCreditType();
    }

    /**
     * A cache entry whose refresh flag for the current bill id is null or false counts as stale
     * and triggers loadBills(false); otherwise the cached bills are redrawn and only the current
     * bill is requested again.
     */
    public void reload() {

        // When the cache cannot be loaded, refreshing is cleared so the error handlers do not
        // treat the list as having bills to fall back on.
        if (!dataModel.loadCacheBillList()) {
            dataModel.setRefreshing(false);
        }
        // Called before the list is built because its callback sets hasMore, which loadBills and
        // applyBillList read to decide on the not-out row.
        loadBank(dataModel.getBillCategory());
        if (dataModel.getCacheBillList() != null && (dataModel.getCacheBillList().getIsRefresh().get(dataModel.getBillId()) == null || !dataModel.getCacheBillList().getIsRefresh().get(dataModel.getBillId()))) {
            try {
                dataModel.setBills(dataModel.getCacheBillList().getmGroupList().get(dataModel.getBillId()));
                // Refreshing marks that cached bills exist, so a later list error redraws them
                // instead of reporting failure; a null entry clears it again.
                dataModel.setRefreshing(true);
                if (dataModel.getBills() == null) {
                    dataModel.setRefreshing(false);
                }
            } catch (NullPointerException e) {
                dataModel.setRefreshing(false);
            }
            loadBills(false);
        } else {
            dataModel.setRefreshing(true);
            try {
                // The cached not-out bill for this id becomes the current bill; if the map is
                // missing, the current-bill fetch still runs in the view mode.
                dataModel.setCurrentBill(dataModel.getCacheBillList().getNotOutBillMonth().get(dataModel.getBillId()));
                if (!isEditable()) {
                    fetchCurrentBill();
                }
            } catch (NullPointerException e) {
                if (!isEditable()) {
                    fetchCurrentBill();
                }
            }
            dataModel.setBills(dataModel.getCacheBillList().getmGroupList().get(dataModel.getBillId()));
            if ((dataModel.getBills() != null) && !isEditable()) {
                // isError true redraws the cached bills without touching editMode, so the previous
                // load-more state is kept.
                applyBillList(false, true);
            }
            // No list request is made on this path, so the view is told here that loading has
            // finished.
            view.onFinish();
        }
    }

    /**
     * Looks up bankId in the bank list the model loads and sets hasMore to whether that bank
     * supports not-out bills; no match, a null response or an empty list all leave hasMore false.
     */
    public void loadBank(int bankId) {
        dataModel.loadBankList(new Func1() {

            @Override
            public Object call(Object response) {
                return findBank((BAABankListResult) response);
            }

            public TDNbkBank findBank(BAABankListResult response) {

                TDNbkBank bank = null;
                if (response != null && !EmptyCheck.isEmpty(response.nbkBanks)) {
                    // The first bank with a matching id wins; later duplicates are ignored.
                    for (BACNbkBank item : response.nbkBanks) {
                        if (item.bankId == bankId) {
                            bank = BindNavigator.toTDNbkBank(item);
                            break;
                        }
                    }
                }
                if (bank != null && bank.supportNotOutBill) {
                    dataModel.setHasMore(true);
                } else {
                    dataModel.setHasMore(false);
                }
                return bank;
            }
        });
    }



    /**
     * Returns the model's expanded-row marks, keyed by group position; expandGroup, collapseAll
     * and the fetch error handlers write to them.
     */
    public SparseBooleanArray getExpandedStates() {
        return dataModel.getSelectedRows();
    }

    /**
     * The not-out row, group 0 when there is one, is fetched only on its first expansion but is
     * always marked expanded. Other groups are fetched and marked only when not already expanded.
     * Fetch errors delete the mark so the next expand retries.
     */
    public void expandGroup(int i) {
        // get(0) is evaluated only when i is 0, so the row list must be non-empty before group 0
        // is expanded.
        if (i == 0 && dataModel.getMonthBillGroups().get(0).isNotOut) {
            if (!getExpandedStates().get(i, false)) {
                fetchNotOutDetail();
            }
            getExpandedStates().put(i, true);
        } else {
            if (!getExpandedStates().get(i, false)) {
                fetchGroupDetail(i);
                getExpandedStates().put(i, true);
            }
        }
    }

    /**
     * editMode is true when the last applyBillList produced at least a full page of rows, so an
     * edit at that point clears it and fetches the next page; otherwise nothing happens.
     */
    public void refreshIfNeeded(boolean hasEdit) {
        if (dataModel.isEditMode() && hasEdit) {
            dataModel.setEditMode(false);
            view.onSuccess();
            loadBills(true);
        }
    }

    public void collapseAll() {
        // Clearing the marks before page 1 is reloaded means every group goes through
        // fetchGroupDetail again when it is next expanded.
        getExpandedStates().clear();
        loadBills(false);
    }



    /**
     * Requests the current not-out bill and places it as row 0; its two listeners coordinate with
     * loadBills through billResponded and listResponded.
     */
    public void fetchCurrentBill() {
        if (isEditable()) {
            return;
        }

        dataModel.loadCurrentBill(
                new Response.Listener<MonthBill>() {

                    @Override
                    public void onResponse(MonthBill response) {
                        onBillResponse(response);
                    }

                    // Index 0 is replaced when it holds the not-out row, or added when the list
                    // is empty.
                    public void onBillResponse(MonthBill response) {
                        // Set before any other work, so a list error that arrives later knows this
                        // request has finished.
                        billResponded = true;
                        dataModel.setCurrentBill(response);
                        if (dataModel.getMonthBillGroups().size() == 0) {
                            dataModel.getMonthBillGroups().add(buildBillGroup(response, true));
                        } else if (dataModel.getMonthBillGroups().get(0).isNotOut) {
                            dataModel.getMonthBillGroups().set(0, buildBillGroup(response, true));
                        }
                        view.showLoading();
                    }

                }, new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError error) {
                        billResponded = true;
                        // An id of 0 makes applyBillList draw the placeholder not-out row with a
                        // ￥0.00 amount instead of this bill.
                        dataModel.getCurrentBill().setId(0);
                        // Failure is shown only when the list request has also returned and left
                        // no rows; while the list is still pending, its own error handler decides.
                        if ((dataModel.getMonthBillGroups() == null || dataModel.getMonthBillGroups().size() == 0) && listResponded) {
                            view.onDataLoaded(BillListEmptyView.LoadState.FAIL);
                        }
                    }
                });
    }

    /**
     * Load-more advances the page counter and appends rows; anything else restarts at page 1 and
     * replaces them.
     */
    public void loadBills(final boolean hasLoadMoreAction) {
        if (hasLoadMoreAction) {
            dataModel.setCurrentPage(dataModel.getCurrentPage() + 1);
        } else {
            dataModel.setCurrentPage(1);
        }
        listResponded = false;
        billResponded = false;
        if (!isEditable()) {
            dataModel.loadBills(
                    new Response.Listener<ListMonthBill>() {

                        @Override
                        public void onResponse(ListMonthBill response) {
                            onListResponse(response);
                        }

                        public void onListResponse(ListMonthBill response) {
                            listResponded = true;
                            // The response list replaces the model's bills even when it is null;
                            // only a non-null list is turned into rows.
                            dataModel.setBills(response.getList());
                            if (dataModel.getBills() != null) {
                                dataModel.setRefreshing(true);
                                applyBillList(hasLoadMoreAction, false);
                            }
                            view.onFinish();
                        }

                    }, new WacErrorListener() {
                        @Override
                        public void onErrorResponse(WacError error) {
                            listResponded = true;
                            view.onFinish();
                            // Bills were already available. They are redrawn with isError set so
                            // editMode stays as it was, but only when the current-bill request, if
                            // one was made, has also returned.
                            if (dataModel.isRefreshing()) {
                                // hasLoadMoreAction, or a missing not-out row, means no
                                // current-bill request was made in this round, so there is nothing
                                // to wait for.
                                if (dataModel.getBills()!=null&&(billResponded || hasLoadMoreAction || !dataModel.hasMore())) {
                                    applyBillList(false, true);
                                } else {
                                    view.onDataLoaded(BillListEmptyView.LoadState.FAIL);
                                }
                                // The error itself is passed to the view whether the old bills
                                // were redrawn or the failure state was shown.
                                view.onLoadError(error);
                            } else {

                                // Example: on a first-page load with a not-out row, a list error
                                // that arrives before the current bill reports nothing here; the
                                // current-bill error handler reports the failure once it sees
                                // listResponded.
                                if ((dataModel.getMonthBillGroups() == null || dataModel.getMonthBillGroups().size() == 0) && (billResponded || hasLoadMoreAction || !dataModel.hasMore())) {
                                    view.onDataLoaded(BillListEmptyView.LoadState.FAIL);
                                }
                            }
                        }
                    });
        } else {
            // The editable mode never requests the current bill, so this error handler reports
            // failure without checking billResponded.
            dataModel.loadBillsByType(new Response.Listener<ListMonthBill>() {

                @Override
                public void onResponse(ListMonthBill response) {
                    onListResponse(response);
                }

                public void onListResponse(ListMonthBill response) {
                    listResponded = true;
                    dataModel.setBills(response.getList());
                    if (dataModel.getBills() != null) {
                        dataModel.setRefreshing(true);
                        applyBillList(hasLoadMoreAction, false);
                    }
                    view.onFinish();
                }
            }, new WacErrorListener() {

                @Override
                public void onErrorResponse(WacError error) {
                    listResponded = true;
                    view.onFinish();
                    if (dataModel.isRefreshing()) {
                        if (dataModel.getBills() != null) {
                            applyBillList(false, true);
                        } else {
                            view.onDataLoaded(BillListEmptyView.LoadState.FAIL);
                        }
                        view.onLoadError(error);
                    } else {

                        if (dataModel.getMonthBillGroups() == null || dataModel.getMonthBillGroups().size() == 0 ) {

                            view.onDataLoaded(BillListEmptyView.LoadState.FAIL);

                        }
                    }
                }
            });

        }
        // The current bill is requested only for a fresh first page with a not-out row; the
        // request goes out after the list request, and either reply may come back first.
        if (!hasLoadMoreAction && dataModel.hasMore() && !isEditable()) {
            fetchCurrentBill();
        }
    }

    /**
     * Loads cash-flow details for the not-out row using the current bill's id and stores them
     * under cache key 0.
     */
    public void fetchNotOutDetail() {
        if (isEditable()) {
            return;
        }
        // While the request runs, selectedItems[0] is false, expandedGroups[0] is true and the
        // cached list is empty; success sets them to true, false and the response list.
        dataModel.getSelectedItems().put(0, false);
        dataModel.getExpandedGroups().put(0, true);
        dataModel.getCashFlowCache().put(0, new ArrayList<>());
        view.showLoading();
        dataModel.loadCashFlow(dataModel.getCurrentBill().getId(), new Response.Listener<ListCashFlowDetailNew>() {

            @Override
            public void onResponse(ListCashFlowDetailNew response) {
                onDetailLoaded(response);
            }

            public void onDetailLoaded(ListCashFlowDetailNew response) {
                dataModel.getSelectedItems().put(0, true);
                dataModel.getExpandedGroups().put(0, false);
                dataModel.getCashFlowCache().put(0, response.getList());
                view.hideLoading();
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                dataModel.getExpandedGroups().put(0, false);
                dataModel.getCashFlowCache().put(0, new ArrayList<>());
                getExpandedStates().delete(0);
                // A "无数据" error is recorded like a successful empty result, so selectedItems[0]
                // becomes true; any other error leaves it false.
                if ("无数据".equals(error.getErrMsg())) {
                    dataModel.getSelectedItems().put(0, true);
                } else {
                    dataModel.getSelectedItems().put(0, false);
                }
                view.hideLoading();
            }
        });
    }

    /**
     * Shows details for group i from the model's cash-flow cache when it has them, otherwise from
     * a request keyed by the group's bill id, whose result is saved through saveCashFlow.
     */
    public void fetchGroupDetail(final int i) {
        if (isEditable()) {
            return;
        }
        dataModel.getSelectedItems().put(i, false);
        // A cache hit sets the same final flags as a successful request, without a network call.
        if (dataModel.loadCashFlowCache(i) != null) {
            dataModel.getExpandedGroups().put(i, false);
            dataModel.getSelectedItems().put(i, true);
            view.showLoading();
        } else {
            dataModel.getCashFlowCache().put(i, new ArrayList<>());
            dataModel.getExpandedGroups().put(i, true);
            view.showLoading();
            // Bill ids of -1 are skipped, as applyBillList also skips them when not editable.
            dataModel.loadCashFlow(dataModel.getBillIdOfGroup(i), new Response.Listener<ListCashFlowDetailNew>() {

                @Override
                public void onResponse(ListCashFlowDetailNew response) {
                    onDetailLoaded(response);
                }

                public void onDetailLoaded(ListCashFlowDetailNew response) {
                    dataModel.saveCashFlow(i, response.getList());
                    dataModel.getSelectedItems().put(i, true);
                    dataModel.getExpandedGroups().put(i, false);
                    view.hideLoading();
                }
            }, new WacErrorListener() {
                @Override
                public void onErrorResponse(WacError error) {
                    // Handled the same way as the not-out error path: the cache entry is emptied,
                    // and only a "无数据" error counts as loaded.
                    dataModel.getExpandedGroups().put(i, false);
                    dataModel.getCashFlowCache().put(i, new ArrayList<>());
                    getExpandedStates().delete(i);
                    if ("无数据".equals(error.getErrMsg())) {
                        dataModel.getSelectedItems().put(i, true);
                    } else {
                        dataModel.getSelectedItems().put(i, false);
                    }
                    view.hideLoading();
                }
            });

        }
    }



    /**
     * Sends a new amount for the bill id; only the editable mode may do this.
     */
    public void updateBillAmount(final long id, final int type, final float payment) {
        if (!isEditable()) {
            return;
        }
        dataModel.loadBillWithRate(id, type, payment, new Response.Listener<JsonBoolean>() {

            @Override
            public void onResponse(JsonBoolean response) {
                onUpdateResponse(response);
            }

            public void onUpdateResponse(JsonBoolean response) {
                // On success both app events are posted; a false result only shows the failure
                // toast and posts nothing.
                if (response.getBoolean()) {
                    AppGlobals.getAppEventBus().post(new CardDeletedEvent());
                    AppGlobals.getAppEventBus().post(new FlagHolder());
                } else {
                    Toast.makeText(AppGlobals.getContext(), "修改金额失败", Toast.LENGTH_SHORT).show();
                }

            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                // On a request error the same two events are still posted, together with the
                // failure toast.
                AppGlobals.getAppEventBus().post(new CardDeletedEvent());
                AppGlobals.getAppEventBus().post(new FlagHolder());
                Toast.makeText(AppGlobals.getContext(), "修改金额失败", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Rebuilds the rows from the model's bills: a fresh page clears the rows and bill list first,
     * while load-more appends. An empty or null bill list only clears and redraws. isError true
     * leaves editMode unchanged.
     */
    public void applyBillList(boolean hasLoadMoreAction, boolean isError) {
        ArrayList<MonthBill> billAmountList = dataModel.getBills();
        if (!hasLoadMoreAction) {
            dataModel.getMonthBillGroups().clear();
            dataModel.getBillList().clear();
        }
        if (!CommonUtils.isCollectionEmpty(billAmountList)) {

            ArrayList<MonthBillGroupBean> monthBillGroups = new ArrayList<MonthBillGroupBean>();
            for (int i = 0; i < billAmountList.size(); i++) {
                MonthBill bill = billAmountList.get(i);
                // 根据billAmount生成MonthBillGroupBean
                if (i == 0 && !hasLoadMoreAction && dataModel.hasMore() && !isEditable()) {
                    MonthBillGroupBean monthBillGroupBeab = new MonthBillGroupBean();
                    // An id of 0, such as the one left by a failed current-bill request, gives a
                    // placeholder row; otherwise the current bill is formatted as the not-out row.
                    if (dataModel.getCurrentBill().getId() == 0) {
                        monthBillGroupBeab.amount = "￥0.00";
                        monthBillGroupBeab.month = "未出账单";
                        monthBillGroupBeab.isNotOut = true;
                    } else {
                        monthBillGroupBeab = buildBillGroup(dataModel.getCurrentBill(), true);
                    }
                    monthBillGroups.add(monthBillGroupBeab);
                }
                if (bill.getId() != -1) {
                    monthBillGroups.add(buildBillGroup(bill, false));
                } else {
                    if (isEditable()) {
                        monthBillGroups.add(buildBillGroup(bill, false));
                    }
                }
            }

            dataModel.getMonthBillGroups().addAll(monthBillGroups);
            dataModel.getBillList().addAll(billAmountList);
            if (!isError) {
                // The count includes the not-out row: with pageSize 10, nine bills plus the
                // not-out row give 10 rows, so editMode becomes true and refreshIfNeeded may load
                // the next page.
                dataModel.setEditMode(monthBillGroups.size() >= dataModel.getPageSize());
            }

        }
        // The view is redrawn even when no rows were added.
        view.showLoading();
    }

    /**
     * flagUseTheFirstRow marks the not-out row, which takes getPaymentDes, a ￥0.00 default amount
     * and a year and month cut from the end date; other rows take getPaymentDes2 and formatted
     * bill-period dates.
     */
    public MonthBillGroupBean buildBillGroup(MonthBill monthBill, boolean flagUseTheFirstRow) {
        MonthBillGroupBean monthBillGroupBean = new MonthBillGroupBean();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat startEndFormat = new SimpleDateFormat("M月d日");
        Calendar cal = Calendar.getInstance();
        monthBillGroupBean.isNotOut = flagUseTheFirstRow;
        if (flagUseTheFirstRow) {
            monthBillGroupBean.paymentDesc = monthBill.getPaymentDes();
        } else {
            monthBillGroupBean.paymentDesc = monthBill.getPaymentDes2();
        }
        // 本月账单
        monthBillGroupBean.isCurrentBill = monthBill.isCurrentBill();
        monthBillGroupBean.isLoading = false;
        monthBillGroupBean.id = monthBill.getId();
        // A row that is not current, not the first row and has id -1 shows the no-bill text
        // instead of an amount.
        if (!monthBill.isCurrentBill() && !flagUseTheFirstRow && monthBill.getId() == -1) {
            monthBillGroupBean.amount = "暂无账单";
        } else {
            if (!isEditable()) {
                ArrayList<Multi> array = monthBill.getBillAmountModels();
                if (array != null && array.size() > 0) {
                    // Only the first two amount models are shown; any further entries are ignored.
                    if (array.size() > 1) {
                        monthBillGroupBean.amount = formatAmount(array.get(0));
                        monthBillGroupBean.secondAmount= formatAmount(array.get(1));
                    } else {
                        monthBillGroupBean.amount = formatAmount(array.get(0));
                        monthBillGroupBean.secondAmount = "";                        
                    }
                } else {
                    if(flagUseTheFirstRow){
                        monthBillGroupBean.amount = "￥0.00";
                    }else{
                        monthBillGroupBean.amount = "";
                    }
                    monthBillGroupBean.secondAmount = "";
                }
            } else {
                // A payment that StringUtils2.isNullOrEmpty accepts is copied as it is, without
                // the ￥ prefix.
                if(StringUtils2.isNullOrEmpty(monthBill.getPayment())){
                    monthBillGroupBean.amount = monthBill.getPayment();
                }else{
                    monthBillGroupBean.amount = "￥" + monthBill.getPayment();
                }
            }
        }

        // 账单期(年月日)
        if (!flagUseTheFirstRow) {
            // The raw values are stored first, so they remain if the parsing below fails.
            monthBillGroupBean.billEndDay = monthBill.getEndDate();
            monthBillGroupBean.billStartDay = monthBill.getStartDate();
            monthBillGroupBean.repayDay = monthBill.getRepayDay();
            monthBillGroupBean.minRepay = monthBill.getMinRepay();
            monthBillGroupBean.payment = monthBill.getPayment();

            try {
            
                Date startDate = format.parse(monthBill.getStartDate());
                Date endDate = format.parse(monthBill.getEndDate());
                cal.setTime(endDate);
                // 出账日
                monthBillGroupBean.billEndDay = startEndFormat.format(endDate);
                monthBillGroupBean.billStartDay = startEndFormat.format(startDate);
                // 展示账单日期
                monthBillGroupBean.month = String.valueOf((cal.get(Calendar.MONTH) + 1));
                monthBillGroupBean.year = String.valueOf(cal.get(Calendar.YEAR));
            } catch (Exception e) {
                // 当出现异常时，直接使用肉眼能看到的begin和end date
                monthBillGroupBean.billEndDay = monthBill.getEndDate();
                monthBillGroupBean.billStartDay = monthBill.getStartDate();
                try {
                    // The fallback takes characters 4–5 as the month and 0–3 as the year; null or
                    // too-short text ends with the "未知" month and an empty year.
                    monthBillGroupBean.month = monthBill.getEndDate().substring(4, 6);
                    monthBillGroupBean.year = monthBill.getEndDate().substring(0, 4);
                } catch (Exception e1) {
                    monthBillGroupBean.month = "未知";
                    monthBillGroupBean.year = "";
                }
                e.printStackTrace();
            }
        } else {
            if(!StringUtils2.isNullOrEmpty(monthBill.getEndDate())){
            
                try {
                    // For yyyy-MM-dd text, characters 5–6 are the month and 0–3 the year, so a
                    // leading zero in the month is kept.
                    monthBillGroupBean.month = monthBill.getEndDate().substring(5, 7);
                    monthBillGroupBean.year = monthBill.getEndDate().substring(0, 4);
                } catch (Exception e) {
                    monthBillGroupBean.month = "未出账单";
                    monthBillGroupBean.year = "";
                    e.printStackTrace();
                }
            }else{
                monthBillGroupBean.month = "未出账单";
                monthBillGroupBean.year = "";
            }
        }
        return monthBillGroupBean;
    }

    /**
     * Produces the sign plus the R.string.money text of the absolute value, with the "富余" prefix
     * for negatives; an amount of -12.5 gives "富余", the sign, then 12.5 formatted. A null model,
     * or an amount that fails to parse, gives an empty string.
     */
    private String formatAmount(Multi multi) {
        if (multi == null) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            try {
                if (NumberParser.parseDouble(multi.getAmount()) < 0) {
                    sb.append("富余");
                }
                sb.append(multi.getSign()).append(AppUtils.getStringFormat(R.string.money, Math.abs(NumberParser.parseDouble(multi.getAmount()))));
            } catch (Exception e) {
                sb.append("");
            }
            return sb.toString();
        }
    }

}
