/*
 * Pairs the per-period bill rows with the card-level info for one detail view. Both public fields
 * stay null until assigned.
 */
package com.lanrovan.creditcardmgr.vo;

import java.util.ArrayList;

public class ShowDetailData {
    // back端的展示数据结构
    public ArrayList<ShowDetailDataBill> showBillArrayList;
    public ShowDetailDataInfo showInfo;

    public ArrayList<ShowDetailDataBill> getShowBillArrayList(){
        return this.showBillArrayList;
    }

    public ShowDetailDataInfo getShowInfo(){
        return this.showInfo;
    }
}
