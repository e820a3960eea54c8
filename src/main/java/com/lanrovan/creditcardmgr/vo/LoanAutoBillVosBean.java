/*
 * One period's bill within LoanAuto: period number, repayment date, status and amount due, each
 * with a plain getter and setter.
 */
package com.lanrovan.creditcardmgr.vo;

public class LoanAutoBillVosBean {

    /**
     * 账单周期
     */
    private int billPeriod;
    /**
     * 当前还款日
     */
    private String currentRepayDate;
    /**
     * 账单状态
     */
    private int billStatus;
    /**
     * 当期应还金额
     */
    private String requiredRepayment;

    /**
     * The date and the amount due are kept as strings and never parsed or checked here; billStatus
     * is an int whose values this class does not define.
     */
    public int getBillPeriod() {
        return billPeriod;
    }

    public void setBillPeriod(int billPeriod) {
        this.billPeriod = billPeriod;
    }

    public String getCurrentRepayDate() {
        return currentRepayDate;
    }

    public void setCurrentRepayDate(String currentRepayDate) {
        this.currentRepayDate = currentRepayDate;
    }

    public int getBillStatus() {
        return billStatus;
    }

    public void setBillStatus(int billStatus) {
        this.billStatus = billStatus;
    }

    public String getRequiredRepayment() {
        return requiredRepayment;
    }

    public void setRequiredRepayment(String requiredRepayment) {
        this.requiredRepayment = requiredRepayment;
    }
}
