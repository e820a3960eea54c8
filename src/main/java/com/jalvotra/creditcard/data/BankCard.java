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
    private long emailId;
    private int updateStatus;
    private int deleted;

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

    public void setBillDay(int billDay) {
        this.billDay = billDay;
    }

    public void setRepayDay(int repayDay) {
        this.repayDay = repayDay;
    }

    /** The mailbox the card was imported from (0 when none). */
    public long getEmailId() {
        return emailId;
    }

    /** -1: changed here and not sent yet; 0: as the server has it. */
    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    /** Marks the card deleted (it leaves the lists; the mark is sent with the next sync). */
    public void deleteLogically() {
        deleted = 1;
        updateStatus = -1;
        save();
    }

    public boolean isDeleted() {
        return deleted != 0;
    }

    /** The card's bank, or null. */
    public Bank getBank() {
        return (Bank) getById(Bank.class, bankId);
    }

    /** The limit the user set for the card, or null. */
    public CardLimit getCardLimit() {
        List list = query(CardLimit.class, "cardId = ?", new String[] { String.valueOf(id) });
        return list.isEmpty() ? null : (CardLimit) list.get(0);
    }

    /** The card's numbers. */
    public List<CreditAccount> getRelatedAccounts() {
        return CreditAccount.getByCardId(id);
    }

    /** The currencies its statements are in, each once. */
    public List<Currency> getRelatedCurrencys() {
        List<Currency> list = new java.util.ArrayList<Currency>();
        java.util.Set<Long> seen = new java.util.HashSet<Long>();
        for (Object b : getBills()) {
            for (Object i : ((Bill) b).getBillInfos()) {
                Currency c = ((BillInfo) i).getCurrency();
                if (c != null && seen.add(c.getId())) {
                    list.add(c);
                }
            }
        }
        return list;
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
