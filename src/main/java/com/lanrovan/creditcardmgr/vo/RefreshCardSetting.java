package com.lanrovan.creditcardmgr.vo;

import unnamed.JsonDeserializable;
import com.google.gson.Gson;

/**
 * Whether mail and online-bank cards refresh on their own.
 */
public class RefreshCardSetting implements JsonDeserializable<RefreshCardSetting> {
    private boolean emailAutoRefresh;
    private boolean ebankAutoRefresh;

    @Override
    public RefreshCardSetting fromJson(String json) {
        return new Gson().fromJson(json, RefreshCardSetting.class);
    }

    public boolean isEmailAutoRefresh() {
        return emailAutoRefresh;
    }

    public void setEmailAutoRefresh(boolean emailAutoRefresh) {
        this.emailAutoRefresh = emailAutoRefresh;
    }

    public boolean isEbankAutoRefresh() {
        return ebankAutoRefresh;
    }

    public void setEbankAutoRefresh(boolean ebankAutoRefresh) {
        this.ebankAutoRefresh = ebankAutoRefresh;
    }
}
