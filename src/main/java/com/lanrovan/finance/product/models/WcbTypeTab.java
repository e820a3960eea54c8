package com.lanrovan.finance.product.models;

import java.util.List;

/** One product tab of the finance market: its funds and its P2P products. */
public class WcbTypeTab {
    public int tabId;
    public String tabName;
    public List<AppFund> funds;
    public List<AppP2pProduct> p2pProducts;
}
