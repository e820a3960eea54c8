package com.jalvotra.creditcard.data;

/**
 * The amounts of a statement in one currency (cents): balance, minimum repayment and what was
 * repaid; repay status 2 is repaid.
 */
public class BillInfo extends DbHelper {
    private long billId;
    private long currencyId;
    private long balance;
    private long minRepay;
    private long repayMoney;
    private int repayStatus;

    public BillInfo() {
    }

    public BillInfo(long billId, long currencyId, long balance, long minRepay) {
        this.billId = billId;
        this.currencyId = currencyId;
        this.balance = balance;
        this.minRepay = minRepay;
    }

    public Currency getCurrency() {
        return currencyId > 0 ? (Currency) getById(Currency.class, currencyId) : null;
    }

    public long getBalance() {
        return balance;
    }

    public long getMinRepay() {
        return minRepay;
    }

    public long getRepayMoney() {
        return repayMoney;
    }

    public int getRepayStatus() {
        return repayStatus;
    }

    public void setRepayment(long repayMoney, int repayStatus) {
        this.repayMoney = repayMoney;
        this.repayStatus = repayStatus;
    }
}
