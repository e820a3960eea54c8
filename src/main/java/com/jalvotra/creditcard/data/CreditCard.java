package com.jalvotra.creditcard.data;

import java.util.ArrayList;

/**
 * A quick-pay repayment: the credit card paid (number, bank), the amount (cents), its state and
 * when it was made (ms).
 */
public class CreditCard extends DbHelper {
    private String creditNo;
    private String bankC;
    private long amount;
    private int state;
    private long time;

    public CreditCard() {
    }

    public CreditCard(String creditNo, String bankC, long amount, int state, long time) {
        this.creditNo = creditNo;
        this.bankC = bankC;
        this.amount = amount;
        this.state = state;
        this.time = time;
    }

    public String getCreditNo() {
        return creditNo;
    }

    public String getBankC() {
        return bankC;
    }

    public long getAmount() {
        return amount;
    }

    public long getTime() {
        return time;
    }

    /** Every repayment, the latest first. */
    public static ArrayList getUnionHistoryList() {
        ArrayList list = deserializeFromDb(CreditCard.class);
        java.util.Collections.reverse(list);
        return list;
    }

    /** The repayments of one credit card, the latest first. */
    public static ArrayList getUnionListByCrebit(String creditNo) {
        ArrayList list = query(CreditCard.class, "creditNo = ?", new String[] { String.valueOf(creditNo) });
        java.util.Collections.reverse(list);
        return list;
    }
}
