package com.lanrovan.finance.product.models;

/** A fund on sale (fundType 1: money fund, 2: other fund). */
public class AppFund {
    public String code;
    public String name;
    public int fundType;
    /** Seven-day annualised yield (money funds) or yearly yield, in percent. */
    public String percentSevenDay;
    public String detailUrl;
    /** 0 on sale, 1 sold out. */
    public int saleState;
}
