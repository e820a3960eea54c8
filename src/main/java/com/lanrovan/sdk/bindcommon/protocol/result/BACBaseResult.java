/*
 * Generic JSON response envelope holding a numeric code, an error text and a typed data payload,
 * all bound by their serialized names. Gson needs a subclass that fixes T to know the payload
 * type. error starts as an empty string, so it is not null when the JSON leaves it out.
 */
package com.lanrovan.sdk.bindcommon.protocol.result;

import com.google.gson.annotations.SerializedName;

import unnamed.SerializableModel;

public class BACBaseResult<T> implements SerializableModel {

    public static final int CODE_OK = 0;
    public static final int CODE_FAILED = 1;

    @SerializedName("code")
    private int code;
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
     * A response with no code field leaves the int at 0, which also counts as success here.
     */
    public boolean isSuccess() {
        return code == CODE_OK;
    }

    public boolean isAuthError() {
        return code == 201 || code == 202;
    }

    @Override
    public String toString() {
        return "BACBaseResult{" +
                "code=" + code +
                ", error='" + error + '\'' +
                ", data=" + data +
                '}';
    }
}
