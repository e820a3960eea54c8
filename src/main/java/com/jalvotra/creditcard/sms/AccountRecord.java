package com.jalvotra.creditcard.sms;

import com.jalvotra.creditcard.data.DbHelper;

/**
 * An account the SMS scan found (table TBE: bank id in cab, card tail number in cad), with its
 * balance, limit, bill and repay days; cardId links it to a card of the user where one matched.
 * Money is in cents.
 */
@DbHelper.Table("TBE")
public class AccountRecord extends DbHelper {
    @Col("cab")
    private long bankId;
    @Col("cad")
    private String tailNum;
    private String cardName;
    private int cardType;
    private long cardBalance;
    private long cardLimit;
    private int billDay;
    private int repayDay;
    private long cardId;
    private String bankName;
    private String comments;
    private int deleted;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /** Marks the account deleted: the card list leaves it out. */
    public void deleteLogically() {
        deleted = 1;
        save();
    }

    public boolean isDeleted() {
        return deleted != 0;
    }

    /** The SMS accounts linked to that card. */
    public static java.util.List getAllByCardId(long cardId) {
        return query(AccountRecord.class, "cardId = ?", new String[] { String.valueOf(cardId) });
    }

    /** How many accounts the SMS scans found. */
    public static int getSmsAccountCount() {
        return deserializeFromDb(AccountRecord.class).size();
    }

    private java.util.List trades() {
        return query(TradeRecord.class, "smsAccountId = ?", new String[] { String.valueOf(id) });
    }

    /** The dates (ms) of the account's first and last trade, or null when it has none. */
    public long[] getBillTimeRange() {
        long[] range = null;
        for (Object o : trades()) {
            long t = ((TradeRecord) o).getTradeDate() * 1000L;
            if (range == null) {
                range = new long[] { t, t };
            }
            range[0] = Math.min(range[0], t);
            range[1] = Math.max(range[1], t);
        }
        return range;
    }

    /**
     * The sum of the account's spending (out: amounts above 0) or of what came in (amounts below 0)
     * in the bill period that closes on billDay of that month (1-12): after billDay of the month
     * before, up to billDay. A billDay of -1 sums every trade.
     */
    public long getMoneyFlowSum(int billDay, int year, int month, boolean out) {
        long from = Long.MIN_VALUE;
        long to = Long.MAX_VALUE;
        if (billDay >= 0) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.clear();
            c.set(year, month - 1, 1);
            c.set(java.util.Calendar.DAY_OF_MONTH, Math.min(billDay, c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
            to = c.getTimeInMillis() / 1000L;
            c.set(year, month - 2, 1);
            c.set(java.util.Calendar.DAY_OF_MONTH, Math.min(billDay, c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
            from = c.getTimeInMillis() / 1000L;
        }
        long sum = 0;
        for (Object o : trades()) {
            TradeRecord trade = (TradeRecord) o;
            long money = trade.getTradeMoney();
            if (trade.getTradeDate() >= from && trade.getTradeDate() < to && (out ? money > 0 : money < 0)) {
                sum += money;
            }
        }
        return sum;
    }

    public long getBankId() {
        return bankId;
    }

    public void setBankId(long bankId) {
        this.bankId = bankId;
    }

    public String getTailNum() {
        return tailNum;
    }

    public void setTailNum(String tailNum) {
        this.tailNum = tailNum;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public long getCardBalance() {
        return cardBalance;
    }

    public void setCardBalance(long cardBalance) {
        this.cardBalance = cardBalance;
    }

    public long getCardLimit() {
        return cardLimit;
    }

    public void setCardLimit(long cardLimit) {
        this.cardLimit = cardLimit;
    }

    public int getBillDay() {
        return billDay;
    }

    public void setBillDay(int billDay) {
        this.billDay = billDay;
    }

    public int getRepayDay() {
        return repayDay;
    }

    public void setRepayDay(int repayDay) {
        this.repayDay = repayDay;
    }

    public long getCardId() {
        return cardId;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }
}
