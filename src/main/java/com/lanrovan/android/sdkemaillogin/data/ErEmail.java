package com.lanrovan.android.sdkemaillogin.data;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * A bound mailbox as the server lists it under "bindedMails".
 */
@Keep
public class ErEmail implements Serializable {
    private long id;
    private String email;
    //上次刷新时间
    private long refreshTime;
    private boolean autoRefresh;

    public ErEmail() {
    }

    public ErEmail(String email, long refreshTime) {
        this.email = email;
        this.refreshTime = refreshTime;
    }

    public long getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }
}
