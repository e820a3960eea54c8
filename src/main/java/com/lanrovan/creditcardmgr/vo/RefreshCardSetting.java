package com.lanrovan.creditcardmgr.vo;

/**
 * Whether mail and online-bank cards refresh on their own.
 */
public class RefreshCardSetting {
    private boolean emailAutoRefresh;
    private boolean ebankAutoRefresh;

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
