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

    public long getTradeMoney() {
        return tradeMoney;
    }

    public void setTradeMoney(long tradeMoney) {
        this.tradeMoney = tradeMoney;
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
