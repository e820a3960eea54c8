/*
 * Holds the display strings for a card-detail header. fromLoan fills them from a ShowDetailData:
 * RepayInfoFormatter supplies the status text and the short repay date, and the data object
 * supplies the amount, the repay cycle and the note. fromLoan returns this, so a new object can be
 * filled and used in one expression.
 */
package com.lanrovan.creditcardmgr.vo;

import unnamed.ChineseTextValidator;
import unnamed.RepayInfoFormatter;
import unnamed.StringUtils2;

public class CardDetailHeaderData {
    public String statusTv;

    public String bottomTv;

    public String getBottomTv() {
        return bottomTv;
    }

    public String getStatusTv() {
        return statusTv;
    }

    public void setStatusTv(String statusTv) {
        this.statusTv = statusTv;
    }

    public String getLongFreeTv() {
        return longFreeTv;
    }

    public String getRightDateTv() {
        return rightDateTv;
    }

    public String longFreeTv;

    public String rightDateTv;

    public String money;
    public String minString;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMinString() {
        return minString;
    }

    public void setMinString(String minString) {
        this.minString = minString;
    }

    public boolean isShowAddCardBtn() {
        return isShowAddCardBtn;
    }

    RepayInfoFormatter cardDetailNewHeaderPresenter;

    ChineseTextValidator presenter;

    /**
     * showDetailData and its getShowInfo() result must not be null, or a NullPointerException is
     * thrown.
     */
    public CardDetailHeaderData fromLoan(ShowDetailData showDetailData) {
        cardDetailNewHeaderPresenter = new RepayInfoFormatter();
        ShowDetailDataInfo showDetailDataInfo = showDetailData.getShowInfo();
        cardDetailNewHeaderPresenter.setInfo(showDetailDataInfo);
        this.statusTv = cardDetailNewHeaderPresenter.getRepayStatusText();
        // An empty or null amount due is shown as "0.0".
        this.money = StringUtils2.isNullOrEmpty(showDetailDataInfo.getShouldRepayMoney()) ? "0.0" : showDetailDataInfo.getShouldRepayMoney();
        this.minString = "";
        // The repay-day and repay-cycle labels come out the same whichever value isSupportSync
        // returns.
        if (showDetailData.getShowInfo().isSupportSync()) {
            this.rightDateTv = "还款日：" + cardDetailNewHeaderPresenter.getRepayShortDateText();
            this.longFreeTv = "还款周期：" + showDetailDataInfo.getRepayCycleString();
        } else {
            this.rightDateTv = "还款日：" + cardDetailNewHeaderPresenter.getRepayShortDateText();
            this.longFreeTv = "还款周期：" + showDetailDataInfo.getRepayCycleString();
        }
        // The note line is "备注：" followed by the description, or "备注：暂无备注" (no note) when the
        // description is empty.
        this.bottomTv = StringUtils2.isNullOrEmpty(showDetailDataInfo.getDescription()) ? "备注：暂无备注" : "备注：" + showDetailDataInfo.getDescription();
        // A header built from loan data never shows the add-card button.
        this.isShowAddCardBtn = false;
        return this;
    }

    public boolean isShowAddCardBtn;    // 是否显示添加信用卡按钮
}
