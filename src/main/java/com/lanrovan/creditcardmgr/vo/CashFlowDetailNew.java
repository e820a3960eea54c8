package com.lanrovan.creditcardmgr.vo;

/**
 * One card transaction of a bill.
 */
public class CashFlowDetailNew {
    private int catId;
    private String categoryName;
    private String tradeTime;
    private String tradeDesc;
    private String sign;
    private String incomeAmount;
    private String outgoingAmount;
    private String incomesettleamount;
    private String outgoingsettleamount;
    private String bankName;
    private String cardNo;

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getTradeDesc() {
        return tradeDesc;
    }

    public void setTradeDesc(String tradeDesc) {
        this.tradeDesc = tradeDesc;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getIncomeAmount() {
        return incomeAmount;
    }

    public void setIncomeAmount(String incomeAmount) {
        this.incomeAmount = incomeAmount;
    }

    public String getOutgoingAmount() {
        return outgoingAmount;
    }

    public void setOutgoingAmount(String outgoingAmount) {
        this.outgoingAmount = outgoingAmount;
    }

    public String getIncomesettleamount() {
        return incomesettleamount;
    }

    public void setIncomesettleamount(String incomesettleamount) {
        this.incomesettleamount = incomesettleamount;
    }

    public String getOutgoingsettleamount() {
        return outgoingsettleamount;
    }

    public void setOutgoingsettleamount(String outgoingsettleamount) {
        this.outgoingsettleamount = outgoingsettleamount;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
