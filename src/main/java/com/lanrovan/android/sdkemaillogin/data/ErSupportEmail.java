/*
 * Serializable bean for one supported mailbox: its suffix, account, icon and last import time,
 * reached only through getters and setters. The fields hold no logic or checks, so any value,
 * including null strings, is accepted as given.
 */
package com.lanrovan.android.sdkemaillogin.data;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 可以解析的邮箱
 */

@Keep
public class ErSupportEmail implements Serializable {
    //支持的邮箱后缀
    private String mailSuffix;
    //上次导入时间
    private long lastImportTime;
    //邮箱账户
    private String mailAccount;
    //邮箱logo
    private String mailIcon;

    public String getMailSuffix() {
        return mailSuffix;
    }

    public void setMailSuffix(String mailSuffix) {
        this.mailSuffix = mailSuffix;
    }

    /**
     * Returns 0 until setLastImportTime is called, because 0 is the default for an unset long
     * field.
     */
    public long getLastImportTime() {
        return lastImportTime;
    }

    public void setLastImportTime(long lastImportTime) {
        this.lastImportTime = lastImportTime;
    }

    public String getMailAccount() {
        return mailAccount;
    }

    public void setMailAccount(String mailAccount) {
        this.mailAccount = mailAccount;
    }

    public String getMailIcon() {
        return mailIcon;
    }

    public void setMailIcon(String mailIcon) {
        this.mailIcon = mailIcon;
    }
}
