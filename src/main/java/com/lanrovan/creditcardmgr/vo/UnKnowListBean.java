/*
 * Holds five boolean flags, one each for holder, bill day, repay day, limit and bank, each false
 * until its setter is called.
 */
package com.lanrovan.creditcardmgr.vo;

public class UnKnowListBean {
    private boolean cardHolder; //持卡人
    private boolean billDay; //账单日
    private boolean repayDay; //还款日
    /**
     * Flag for the limit attribute, alongside the four commented ones, with the same false
     * default.
     */
    private boolean limit;
    private boolean bank; //银行名称

    public boolean isCardHolder() {
        return cardHolder;
    }

    public void setCardHolder(boolean cardHolder) {
        this.cardHolder = cardHolder;
    }

    public boolean isBillDay() {
        return billDay;
    }

    public void setBillDay(boolean billDay) {
        this.billDay = billDay;
    }

    public boolean isRepayDay() {
        return repayDay;
    }

    public void setRepayDay(boolean repayDay) {
        this.repayDay = repayDay;
    }

    public boolean isLimit() {
        return limit;
    }

    public void setLimit(boolean limit) {
        this.limit = limit;
    }

    public boolean isBank() {
        return bank;
    }

    public void setBank(boolean bank) {
        this.bank = bank;
    }
}
