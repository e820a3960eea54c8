package com.lanrovan.finance.positiontrades.models;

import java.util.List;

/** A page of the user's trades. */
public class TradesListInfo {
    public boolean hasNextPage;
    public List<TradeItem> trades;
}
