/*
 * Holds one installment of a manually entered loan as parsed from JSON. ManualLoan reads its repay
 * date, period number, status and payment to build each displayed bill row; the other fields are
 * only exposed through getters.
 */
package com.lanrovan.creditcardmgr.vo;

public class ManualLoanBill {
    private int billStatus;
    private int currentNum;
    private int importType;
    private String payment;
    private int remainderRepaymentDays;
    private String repayDate;
    private int stageNum;

    public String getRepayDate() {
        return this.repayDate;
    }

    public int getCurrentNum() {
        return this.currentNum;
    }

    public int getImportType() {
        return this.importType;
    }

    public int getRemainderRepaymentDays() {
        return this.remainderRepaymentDays;
    }

    public int getStageNum() {
        return this.stageNum;
    }

    public String getPayment() {
        return this.payment;
    }

    public int getBillStatus() {
        return this.billStatus;
    }
}
