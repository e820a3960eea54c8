package com.jalvotra.smsservice.parser;

/** A trade an SMS reports: its amount and its kind as the SMS words it. */
public class TradeInfo {
    private final Money money;
    private final String type;

    public TradeInfo(Money money, String type) {
        this.money = money;
        this.type = type;
    }

    public Money getMoney() {
        return money;
    }

    public String getType() {
        return type;
    }
}
