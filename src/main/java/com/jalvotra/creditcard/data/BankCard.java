package com.jalvotra.creditcard.data;

import java.util.List;

/**
 * A bank card of the user (table TB, bank id in d) with its bill and repay days, limit (cents),
 * holder and comments; its numbers are CreditAccounts, its monthly statements Bills.
 */
@DbHelper.Table("TB")
public class BankCard extends DbHelper {
    @Col("d")
    private long bankId;
    private int billDay;
    private int repayDay;
    private long creditLimit;
    private String userName;
    private String comments;

    public BankCard() {
    }

    public BankCard(long bankId, int billDay, int repayDay, long creditLimit) {
        this.bankId = bankId;
        this.billDay = billDay;
        this.repayDay = repayDay;
        this.creditLimit = creditLimit;
    }

    public long getBankId() {
        return bankId;
    }

    public int getBillDay() {
        return billDay;
    }

    public int getRepayDay() {
        return repayDay;
    }

    public long getCreditLimit() {
        return creditLimit;
    }

    public String getUserName() {
        return userName;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /** The card's first number, or null when it has none. */
    public CreditAccount getMainAccount() {
        List list = CreditAccount.getByCardId(id);
        return list.isEmpty() ? null : (CreditAccount) list.get(0);
    }

    /** The card's statements, oldest bill date first. */
    List getBills() {
        List bills = query(Bill.class, "cardId = ?", new String[] { String.valueOf(id) });
        java.util.Collections.sort(bills, new java.util.Comparator() {
            @Override
            public int compare(Object a, Object b) {
                return Long.compare(((Bill) a).getBillDate(), ((Bill) b).getBillDate());
            }
        });
        return bills;
    }

    /** The statement of that month (1-12), or null. */
    public Bill getBill(int year, int month) {
        for (Object o : getBills()) {
            Bill bill = (Bill) o;
            if (bill.getYear() == year && bill.getMonth() == month) {
                return bill;
            }
        }
        return null;
    }

    /** The bill dates (ms) of the first and the last statement, or null when there is none. */
    public long[] getBillTimeRange() {
        List bills = getBills();
        if (bills.isEmpty()) {
            return null;
        }
        return new long[] { ((Bill) bills.get(0)).getBillDate() * 1000L,
                ((Bill) bills.get(bills.size() - 1)).getBillDate() * 1000L };
    }
}
