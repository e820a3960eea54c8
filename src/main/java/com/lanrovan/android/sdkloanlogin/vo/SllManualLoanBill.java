/*
 * Read-only bean for one bill of a manual loan. It has no setters or argument constructor, so only
 * reflection can fill its fields; any int field missing from the data stays 0.
 */
package com.lanrovan.android.sdkloanlogin.vo;

import android.support.annotation.Keep;

@Keep
public class SllManualLoanBill {
    /**
     * 还款日期
     */
    private String repayDate;
    /**
     * 当前期数
     */
    private int currentNum;
    /**
     * 导入类型
     */
    private int importType;
    /**
     * 距离还款日天数
     */
    private int remainderRepaymentDays;
    /**
     * 总期数
     */
    private int stageNum;
    /**
     * 账单金额
     */
    private String payment;
    /**
     * 账单状态
     */
    private int billStatus;

    public String getRepayDate() {
        return repayDate;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public int getImportType() {
        return importType;
    }

    /**
     * Returns 0 when the data has no value, the same as a due date that is today.
     */
    public int getRemainderRepaymentDays() {
        return remainderRepaymentDays;
    }

    public int getStageNum() {
        return stageNum;
    }

    /**
     * Returns the amount exactly as the string received; nothing here parses it as a number.
     */
    public String getPayment() {
        return payment;
    }

    public int getBillStatus() {
        return billStatus;
    }
}
