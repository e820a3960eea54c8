/*
 * Holds one period's bill row. setRepayDate parses a yyyy-MM-dd string into a reused Calendar and
 * at once recomputes the days remaining against the current time. The countdown therefore reflects
 * the moment the date was set, not the moment it is read.
 */
package com.lanrovan.creditcardmgr.vo;

import java.util.Calendar;
import java.util.Date;

import unnamed.DateUtils;

public class ShowDetailDataBill {
    private Calendar repayDateObj;  //还款日期，对象格式，便于显示时更好的操作
    private String payment;  //显示还款的金额，没有经过处理
    private int billStatus;  //还款状态
    private int currentNum;  //当前第几期

    private long remainderRepaymentDays;

    public Calendar getRepayDate() {
        return repayDateObj;
    }

    public void setRepayDate(String repayDate) {
        if (repayDateObj == null) {
            repayDateObj = Calendar.getInstance();
        }

        // When parseDate returns null, the Calendar keeps its previous date, or the current time
        // on the first call.
        Date tempDate = DateUtils.parseDate(repayDate, "yyyy-MM-dd");
        if (tempDate != null) {
            repayDateObj.setTime(tempDate);
        }

        if (nowDateObj == null) {
            nowDateObj = Calendar.getInstance();
        }

        // The same nowDateObj is reused and reset to the current time on every call, so no earlier
        // value leaks into the difference.
        nowDateObj.setTime(new Date());

        long tempDays = DateUtils.daysBetween(nowDateObj, repayDateObj);  // 天数差值

        // A difference of 0 or more counts the due day itself: 1 becomes 2 and 0 becomes 1. A
        // negative difference such as -3 stays -3, so the result is never 0.
        if (tempDays >= 0) {
            remainderRepaymentDays = tempDays + 1;
        } else {
            remainderRepaymentDays = tempDays;
        }
    }

    public long getRemainderRepaymentDays() {
        return remainderRepaymentDays;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public int getBillStatus() {
        return billStatus;
    }

    public void setBillStatus(int billStatus) {
        this.billStatus = billStatus;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    private Calendar nowDateObj;  // 只用于计算用，和业务概念无关
}
