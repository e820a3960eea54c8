package com.lanrovan.creditcardmgr.vo;

/**
 * A bound mailbox.
 */
public class Email {
    private long id;
    private String email;
    private boolean autoRefresh;

    public Email() {
    }

    /** A mailbox bound at the given time (ms). */
    public Email(String email, long boundTime) {
        this.email = email;
        this.boundTime = boundTime;
    }

    private long boundTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }
}
