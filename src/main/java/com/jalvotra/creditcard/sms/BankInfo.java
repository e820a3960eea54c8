package com.jalvotra.creditcard.sms;

import com.jalvotra.creditcard.data.DbHelper;

/** A bank's usual card terms (table TBG, bank id in cap): bill day, repay day and limit (cents). */
@DbHelper.Table("TBG")
public class BankInfo extends DbHelper {
    @Col("cap")
    private long bankId;
    private int billDay;
    private int repayDay;
    private long cardLimit;

    public BankInfo() {
    }

    public BankInfo(long bankId, int billDay, int repayDay, long cardLimit) {
        this.bankId = bankId;
        this.billDay = billDay;
        this.repayDay = repayDay;
        this.cardLimit = cardLimit;
    }

    public int getBillDay() {
        return billDay;
    }

    public int getRepayDay() {
        return repayDay;
    }

    public long getCardLimit() {
        return cardLimit;
    }
}
