package com.lanrovan.android.configsdk.vo;

import java.util.List;

/**
 * wax-info.json, written when the app is packed: the app, its waxes and the candle task ids.
 */
public class WaxInfos {

    private WaxApp waxApp;
    private List<Wax> waxList;
    private String baseCandleTaskID;
    private String candleTaskID;

    public WaxApp getWaxApp() {
        return waxApp;
    }

    public List<Wax> getWaxList() {
        return waxList;
    }

    public String getBaseCandleTaskID() {
        return baseCandleTaskID;
    }

    public String getCandleTaskID() {
        return candleTaskID;
    }
}
