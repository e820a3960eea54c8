/*
 * Keeps per-card caches for the bill detail screen in HashMaps keyed by a Long id. The getters
 * hand out the live maps, so callers read and fill them in place, and the setters swap in a whole
 * map. The two clear methods only rewrite isRefresh, and they use accountAndEntryId to decide
 * which keys get false.
 */
package com.lanrovan.creditcardmgr.vo.CacheData;

import com.lanrovan.creditcardmgr.vo.IcOgReportLineData;
import com.lanrovan.creditcardmgr.vo.MonthBill;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CacheDetailBillList {
    //选择卡时，是否重新刷新账单列表，ture:需要重新获取账单，false:不需要
    private HashMap<Long , Boolean> isRefresh = new HashMap<Long ,Boolean>();
    private HashMap<Long , ArrayList<MonthBill>> mGroupList = new HashMap<Long ,ArrayList<MonthBill>>() ;//账期
    private HashMap<Long , MonthBill> notOutBillMonth = new HashMap<Long , MonthBill>();//用cardId 来记录对应的未出账单账期
    /**
     * No setter exists for this map, so it is filled through getAccountAndEntryId(); both clear
     * methods read it to decide which isRefresh keys to turn off.
     */
    private HashMap<Long , Long> accountAndEntryId = new HashMap<Long , Long>();
    // card detail: the unbilled period's bill id and amount, and the spending line of the chart
    private HashMap<Long, Long> mNotBillID = new HashMap<Long, Long>();
    private HashMap<Long, String> mNotBillMoney = new HashMap<Long, String>();
    private HashMap<Long, ArrayList<IcOgReportLineData>> mIcOgReportLineDataList = new HashMap<Long, ArrayList<IcOgReportLineData>>();

    public HashMap<Long, Long> getmNotBillID() {
        return mNotBillID;
    }

    public HashMap<Long, String> getmNotBillMoney() {
        return mNotBillMoney;
    }

    public HashMap<Long, ArrayList<IcOgReportLineData>> getmIcOgReportLineDataList() {
        return mIcOgReportLineDataList;
    }

    public HashMap<Long, Boolean> getIsRefresh() {
        return isRefresh;
    }

    public void setIsRefresh(HashMap<Long, Boolean> isRefresh) {
        this.isRefresh = isRefresh;
    }

    public HashMap<Long, ArrayList<MonthBill>> getmGroupList() {
        return mGroupList;
    }

    public void setmGroupList(HashMap<Long, ArrayList<MonthBill>> mGroupList) {
        this.mGroupList = mGroupList;
    }

    public HashMap<Long, Long> getAccountAndEntryId() {
        return accountAndEntryId;
    }

    public HashMap<Long, MonthBill> getNotOutBillMonth() {
        return notOutBillMonth;
    }

    public void setNotOutBillMonth(HashMap<Long, MonthBill> notOutBillMonth) {
        this.notOutBillMonth = notOutBillMonth;
    }

    /**
     * Sets to false every flag that is true and whose key maps in accountAndEntryId to zero or
     * less; keys missing from accountAndEntryId keep their flag. Example: isRefresh {7: true, 8:
     * true} with accountAndEntryId {7: 0, 8: 42} becomes {7: false, 8: true}.
     */
    public void clearEmailCardRefresh() {
        HashMap<Long, Long> accAndEntry = getAccountAndEntryId();
        HashMap<Long, Boolean> refreshCardList = getIsRefresh();
        if (refreshCardList != null && refreshCardList.size() > 0) {
            if (accAndEntry != null && accAndEntry.size() > 0) {
                for (Map.Entry<Long, Boolean> ele : refreshCardList.entrySet()) {
                    // 1、根据cardId（key）从accAndEntry 里取对应的entryId.
                    // 2、entryId <= 0 的卡不再刷新。
                    Long cardId = ele.getKey();
                    if (ele.getValue() && accAndEntry.get(cardId) != null && accAndEntry.get(cardId) <= 0 ) {
                        // Replacing the value of a key already in the map is not a structural
                        // change, so this put inside the entrySet loop does not throw
                        // ConcurrentModificationException.
                        refreshCardList.put(cardId,false);
                    }
                }
            }

        }
    }

    /**
     * 找到 entryId 对应的卡，清除其刷新标记
     * */
    public void clearOneBankCardRefresh(Long cardId) {
        // Null and non-positive arguments do nothing; otherwise the argument is matched against
        // the values of accountAndEntryId, not its keys.
        if (cardId != null && cardId > 0) {
            HashMap<Long, Long> accAndEntry = getAccountAndEntryId();
            HashMap<Long, Boolean> refreshCardList = getIsRefresh();
            if (refreshCardList != null && refreshCardList.size() > 0) {
                if (accAndEntry != null && accAndEntry.size() > 0) {
                    for (Map.Entry<Long, Long> ele : accAndEntry.entrySet()) {
                        if (cardId.equals(ele.getValue())) {
                            refreshCardList.put(ele.getKey(), false);
                            // Only the first matching key in HashMap order is cleared, so if two
                            // keys share the value, which one gets false is unspecified; a key
                            // absent from isRefresh is added with false.
                            break;
                        }
                    }
                }

            }
        }
    }

}
