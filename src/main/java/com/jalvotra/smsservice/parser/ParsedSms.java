package com.jalvotra.smsservice.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * What the scanner read from one bank SMS: the bank, the type of the first bank pattern it matched
 * (-1: none), the card and the trades. The handler sets newCard when the card was new.
 */
public class ParsedSms {
    public SmsBank bank;
    public int type = -1;
    public boolean newCard;
    private final String body;
    private final long date;
    CardInfo cardInfo;
    final List<TradeInfo> trades = new ArrayList<TradeInfo>();

    public ParsedSms(SmsBank bank, String body, long date) {
        this.bank = bank;
        this.body = body;
        this.date = date;
    }

    public String getBody() {
        return body;
    }

    public long getDate() {
        return date;
    }

    /** The card, or null when no tail number was read. */
    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public boolean hasTrades() {
        return !trades.isEmpty();
    }

    public int getTradeCount() {
        return trades.size();
    }

    public TradeInfo getTrade(int i) {
        return trades.get(i);
    }
}
