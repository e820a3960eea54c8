package com.jalvotra.creditcard.sms;

import com.jalvotra.creditcard.data.DbHelper;

/** A trade read from an SMS, on the SMS account it belongs to (date in seconds, money in cents). */
public class TradeRecord extends DbHelper {
    private long smsAccountId;
    private long tradeMoney;
    private String smsBody;
    private long tradeDate;
    private String tailNum;

    public long getSmsAccountId() {
        return smsAccountId;
    }

    public void setSmsAccountId(long smsAccountId) {
        this.smsAccountId = smsAccountId;
    }

    public long getTradeDate() {
        return tradeDate;
    }

    /**
     * Up to limit trades of the SMS account in that calendar month (1-12), the latest first; with a
     * keyword, only those whose SMS text holds it.
     */
    public static java.util.List getDetailDatas(long accountId, int limit, int year, int month, String keyword) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        long from = c.getTimeInMillis() / 1000L;
        c.add(java.util.Calendar.MONTH, 1);
        long to = c.getTimeInMillis() / 1000L;
        java.util.List list = query(TradeRecord.class, "smsAccountId = ? AND tradeDate >= ? AND tradeDate < ?",
                new String[] { String.valueOf(accountId), String.valueOf(from), String.valueOf(to) });
        java.util.Collections.reverse(list);
        java.util.List result = new java.util.ArrayList();
        for (Object o : list) {
            TradeRecord trade = (TradeRecord) o;
            if (result.size() < limit && (keyword == null || (trade.smsBody != null && trade.smsBody.contains(keyword)))) {
                result.add(trade);
            }
        }
        return result;
    }

    public long getTradeMoney() {
        return tradeMoney;
    }

    public void setTradeMoney(long tradeMoney) {
        this.tradeMoney = tradeMoney;
    }

    public String getSmsBody() {
        return smsBody;
    }

    public String getTailNum() {
        return tailNum;
    }

    public void setSmsBody(String smsBody) {
        this.smsBody = smsBody;
    }

    public void setTradeDate(long tradeDate) {
        this.tradeDate = tradeDate;
    }

    public void setTailNum(String tailNum) {
        this.tailNum = tailNum;
    }
}
