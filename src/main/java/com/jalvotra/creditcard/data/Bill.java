package com.jalvotra.creditcard.data;

import com.jalvotra.creditcard.utils.BillDate;

import java.util.List;

/**
 * A monthly statement of a card (table TBF, bill date in can), dates in seconds; its amounts per
 * currency are BillInfos.
 */
@DbHelper.Table("TBF")
public class Bill extends DbHelper {
    private long cardId;
    @Col("can")
    private long billDate;
    private long repayDate;

    public Bill() {
    }

    public Bill(long cardId, long billDate, long repayDate) {
        this.cardId = cardId;
        this.billDate = billDate;
        this.repayDate = repayDate;
    }

    public long getCardId() {
        return cardId;
    }

    public long getBillDate() {
        return billDate;
    }

    public long getRepayDate() {
        return repayDate;
    }

    public int getYear() {
        return new BillDate(billDate * 1000L).year;
    }

    public int getMonth() {
        return new BillDate(billDate * 1000L).month;
    }

    /** The statement's amounts, one per currency. */
    public List getBillInfos() {
        return query(BillInfo.class, "billId = ?", new String[] { String.valueOf(id) });
    }
}
