package com.lanrovan.finance.positiontrades.models;

/** A trade: icon 1 buy, 2 redeem, 0 bonus. */
public class TradeItem {
    public int icon;
    public String name;
    public String amount;
    public String time;
    public String status;
}
