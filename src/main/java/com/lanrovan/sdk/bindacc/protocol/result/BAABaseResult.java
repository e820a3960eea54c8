/*
 * Common envelope for server replies: Gson fills the status code, the error text and a payload of
 * type T, and callers read them through the getters. Success means code 0, and isAuthError singles
 * out codes 201 and 202.
 */
package com.lanrovan.sdk.bindacc.protocol.result;

import com.google.gson.annotations.SerializedName;

import unnamed.Result;

public class BAABaseResult<T> implements Result {

    public static final int CODE_OK     = 0;
    public static final int CODE_FAILED = 1;

    @SerializedName("code")
    private int code;

    /**
     * Starts as an empty string, so a reply that omits the error key leaves a non-null value here.
     */
    @SerializedName("error")
    private String error = "";

    @SerializedName("data")
    private T data;

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public T getData() {
        return data;
    }

    /**
     * Any code other than 0 counts as not successful, not only CODE_FAILED.
     */
    public boolean isSuccess() {
        return code == CODE_OK;
    }

    public boolean isAuthError() {
        return code == 201 || code == 202;
    }

    @Override public String toString() {
        return "BAABaseResult{" +
                "code=" + code +
                ", error='" + error + '\'' +
                ", data=" + data +
                '}';
    }
}
