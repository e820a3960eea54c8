package com.lanrovan.finance.product.models;

/** A fixed-term P2P product. */
public class AppP2pProduct {
    public String code;
    public String name;
    /** Expected yearly yield, in percent. */
    public String exceptYear;
    public String detailUrl;
    /** 0 on sale, 1 sold out. */
    public int saleState;
}
