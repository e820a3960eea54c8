package com.lanrovan.creditcardmgr.vo;

/**
 * Spending of one month.
 */
public class IcOgReportLineData {
    private int month;
    private String yearMonth;
    private String outgoingAmount;

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getYearMonth() {
        return yearMonth;
    }

    public void setYearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
    }

    public String getOutgoingAmount() {
        return outgoingAmount;
    }

    public void setOutgoingAmount(String outgoingAmount) {
        this.outgoingAmount = outgoingAmount;
    }
}
