/*
 * Holds the state of a paged bill-list screen and the calls that fill it. This covers bill id,
 * type and category, the page cursor and hasMore flag, selection and expansion maps, and an
 * in-memory cash-flow map keyed by group position. Network loads go through the CreditCardApi
 * instance fetched in the constructor and pass billId and currentPage. Results go straight to the
 * caller's listeners, and nothing from them is stored here. Cash flows are also saved to disk
 * under a bill id derived from billList and monthBillGroups, so both lists must be filled first.
 * Getters return the live collections, which callers change in place.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import rx.functions.Func1;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.vo.CacheData.CacheDetailBillList;
import com.lanrovan.creditcardmgr.vo.CashFlowDetailNew;
import com.lanrovan.creditcardmgr.vo.JsonBoolean;
import com.lanrovan.creditcardmgr.vo.ListData.ListCashFlowDetailNew;
import com.lanrovan.creditcardmgr.vo.ListData.ListMonthBill;
import com.lanrovan.creditcardmgr.vo.MonthBill;
import com.lanrovan.creditcardmgr.vo.MonthBillGroupBean;
import com.lanrovan.lib.link.vo.bean.TDNbkBank;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;
import com.lanrovan.sdk.ebanklogin.protocol.result.bank.BAABankListResult;

import java.util.ArrayList;
import java.util.List;

public class BillListModel {
    private int billType;
    private long billId;
    private int billCategory;
    CreditCardApi billApi;
    private MonthBill currentBill;
    private List<MonthBillGroupBean> monthBillGroups = new ArrayList<>();

    /**
     * Starts at 1 and is sent unchanged to both listing calls; callers advance it themselves.
     */
    private int currentPage = 1;
    private boolean hasMore = true;
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    private SparseArray<Boolean> expandedGroups = new SparseArray<>();
    /**
     * Keyed by group position, not by bill id, so the entries only line up with the groups while
     * the group order stays the same.
     */
    private SparseArray<List<CashFlowDetailNew>> cashFlowCache = new SparseArray<>();
    private boolean isRefreshing = false;
    private List<MonthBill> billList = new ArrayList<>();

    private boolean editMode = false;
    private ArrayList<MonthBill> bills;
    // 页面大小
    private int pageSize = 50;
    private SparseBooleanArray selectedRows;
    private CacheDetailBillList cacheBillList;

    /**
     * currentBill starts non-null, and the API instance is bound to the application context from
     * AppGlobals.
     */
    public BillListModel() {
        currentBill = new MonthBill();
        selectedRows = new SparseBooleanArray();
        billApi = CreditCardApi.getInstance(AppGlobals.getContext());
    }

    public void setBillType(int billType) {
        this.billType = billType;
    }

    public void setBillId(long billId) {
        this.billId = billId;
    }

    public long getBillId() {
        return billId;
    }

    public int getBillType() {
        return billType;
    }

    public void setBillCategory(int billCategory) {
        this.billCategory = billCategory;
    }

    public int getBillCategory() {
        return billCategory;
    }

    /**
     * isCreditType and isDebitType both classify the same billType field through BillStatusHelper.
     */
    public boolean isCreditType() {
        return BillStatusHelper.isStatusTwo(billType);
    }

    public boolean isDebitType() {
        return BillStatusHelper.isStatusOne(billType);
    }


    public List<MonthBillGroupBean> getMonthBillGroups() {
        return monthBillGroups;
    }

    public MonthBill getCurrentBill() {
        // Rebuilds an empty bill when setCurrentBill(null) cleared it, so callers never receive
        // null.
        if (currentBill == null) {
            currentBill = new MonthBill();
        }
        return currentBill;
    }

    public void setCurrentBill(MonthBill currentBill) {
        this.currentBill = currentBill;
    }


    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public ArrayList<MonthBill> getBills() {
        return bills;
    }

    public void setBills(ArrayList<MonthBill> bills) {
        this.bills = bills;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public SparseBooleanArray getSelectedItems() {
        return selectedItems;
    }

    public SparseArray<Boolean> getExpandedGroups() {
        return expandedGroups;
    }

    public SparseArray<List<CashFlowDetailNew>> getCashFlowCache() {
        return cashFlowCache;
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    public void setRefreshing(boolean refreshing) {
        isRefreshing = refreshing;
    }

    public List<MonthBill> getBillList() {
        return billList;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public int getPageSize() {
        return pageSize;
    }

    public SparseBooleanArray getSelectedRows() {
        return selectedRows;
    }

    /**
     * The disk key is the id at position groupPosition-1 after bills with id -1 are skipped, or at
     * groupPosition when group 0 is not the not-out row. For example, ids [-1, 7, 9] with
     * groupPosition 1 under the not-out row stores under 7. The not-out row itself, or a position
     * past the kept ids, throws IndexOutOfBoundsException.
     */
    public void saveCashFlow(int groupPosition, ArrayList<CashFlowDetailNew> flows) {
        // Writes to disk before memory, so if getBillIdOfGroup throws, neither store changes.
        AppGlobals.getCardDetailChildCache().putString(getBillIdOfGroup(groupPosition), new JsonParser().toJson(flows));
        cashFlowCache.put(groupPosition, flows);
    }

    /**
     * The id of the bill that group groupPosition shows: bills with id -1 are skipped, and group 0
     * is not counted when it is the not-out row.
     */
    public int getBillIdOfGroup(int groupPosition) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; i < getBillList().size(); i++) {
            if (getBillList().get(i).getId() != -1) {
                ids.add(getBillList().get(i).getId());
            }
        }
        // get(0) throws IndexOutOfBoundsException when monthBillGroups is empty, even for a valid
        // groupPosition.
        return ids.get(getMonthBillGroups().get(0).isNotOut ? groupPosition - 1 : groupPosition).intValue();
    }

    /**
     * Returns null when there is no entry, the entry is "[]", or the read fails. Otherwise it
     * caches the parsed list under groupPosition and returns the whole map, not just that list.
     */
    public SparseArray<List<CashFlowDetailNew>> loadCashFlowCache(int groupPosition) {
        String value = "";
        try {
            // This call sits inside the try, so an out-of-range group is caught here and treated
            // as no cache.
            value = AppGlobals.getCardDetailChildCache().getString(getBillIdOfGroup(groupPosition), "");
        } catch (Exception ex) {
            // 读取失败时按无缓存处理
        }
        if (StringUtils2.isNullOrEmpty(value) || StringUtils2.contentEquals(value, "[]")) {
            return null;
        }
        // The TypeToken keeps the element type, so Gson builds CashFlowDetailNew objects rather
        // than generic maps.
        ArrayList<CashFlowDetailNew> cache = new JsonParser().fromJson(value, new TypeToken<List<CashFlowDetailNew>>() {
        }.getType());
        cashFlowCache.put(groupPosition, cache);
        return cashFlowCache;
    }

    /**
     * Returns true only when parsing yields an object. On a RuntimeException or a null result, the
     * field is set to an empty CacheDetailBillList, so getCacheBillList returns non-null after any
     * call here.
     */
    public boolean loadCacheBillList() {
        try {
            cacheBillList = new JsonParser().fromJson(EncodedFileStore.readUserFile(
                    AppGlobals.getContext(), "cache_bill_list"), CacheDetailBillList.class);
        } catch (RuntimeException e) {
            cacheBillList = new CacheDetailBillList();
            return false;
        }
        if (cacheBillList == null) {
            cacheBillList = new CacheDetailBillList();
            return false;
        }
        return true;
    }

    public CacheDetailBillList getCacheBillList() {
        return cacheBillList;
    }

    public void loadBankList(Func1<BAABankListResult, TDNbkBank> converter) {
        BaasCache.loadAsync(BAABankListResult.class, "BAABankListResult").map(converter);
    }

    public void loadBills(final Response.Listener<ListMonthBill> listener, WacErrorListener errorListener) {
        // Lists by billId and page only; loadBillsByType below also passes billType.
        billApi.listMultiAutoFillBills(billId, currentPage, listener, errorListener);
    }

    public void loadBillsByType(final Response.Listener<ListMonthBill> listener, WacErrorListener errorListener) {
        billApi.listBills(billId, billType, currentPage, listener, errorListener);
    }

    public void loadCurrentBill(final Response.Listener<MonthBill> listener, WacErrorListener errorListener) {
        billApi.getMultiNotOutBill(billId, listener, errorListener);
    }

    public void loadCashFlow(int groupPosition, Response.Listener<ListCashFlowDetailNew> listener, WacErrorListener errorListener) {
        billApi.getCashFlowList((long) groupPosition, "1", listener, errorListener);
    }

    /**
     * Forwards the id, day and rate unchanged to modifyManualBill; JsonBoolean is the response
     * type handed to the listener.
     */
    public void loadBillWithRate(Long id, Integer day, Float rate, final Response.Listener<JsonBoolean> listener, WacErrorListener errorListener) {
        billApi.modifyManualBill(id, day, rate, listener, errorListener);
    }
}
