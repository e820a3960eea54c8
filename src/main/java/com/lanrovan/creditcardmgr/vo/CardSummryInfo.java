/*
 * Holds summary totals across cards: a card count, an int upper limit and two double totals for
 * arrears and unpaid amounts, each set and read through plain accessors with no validation.
 */
package com.lanrovan.creditcardmgr.vo;

public class CardSummryInfo {
    public int getCardTotal() {
        return cardTotal;
    }

    public void setCardTotal(int cardTotal) {
        this.cardTotal = cardTotal;
    }

    private int cardTotal;

    public double getArrearsTotal() {
        return arrearsTotal;
    }

    public void setArrearsTotal(double arrearsTotal) {
        this.arrearsTotal = arrearsTotal;
    }

    public double getUnpaymentTotal() {
        return unpaymentTotal;
    }

    public void setUnpaymentTotal(double unpaymentTotal) {
        this.unpaymentTotal = unpaymentTotal;
    }

    // 欠款
    private double arrearsTotal;

    public int getToplimit() {
        return toplimit;
    }

    public void setToplimit(int toplimit) {
        this.toplimit = toplimit;
    }

    /**
     * Kept as an int while the two totals are double, so a fractional limit cannot be stored here.
     */
    private int toplimit;
    // 未还
    private double unpaymentTotal;
}
