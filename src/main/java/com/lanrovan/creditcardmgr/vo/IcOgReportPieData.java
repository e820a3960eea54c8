package com.lanrovan.creditcardmgr.vo;

/**
 * Spending of one category.
 */
public class IcOgReportPieData {
    private String catName;
    private String outgoingAmount;

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getOutgoingAmount() {
        return outgoingAmount;
    }

    public void setOutgoingAmount(String outgoingAmount) {
        this.outgoingAmount = outgoingAmount;
    }
}
