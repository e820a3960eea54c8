package com.soltabex.share.pay.data;

import com.google.gson.Gson;

/**
 * The outcome of a repayment: paid or not, a message, and the state (0 started, 1 finished).
 */
public class Result {
    public boolean success;
    public String message;
    public int state;

    public Result(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
