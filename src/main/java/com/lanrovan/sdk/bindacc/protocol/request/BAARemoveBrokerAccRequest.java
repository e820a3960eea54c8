/*
 * Request payload carrying one account id, which Gson serializes under the key accountId and
 * toString prints.
 */
package com.lanrovan.sdk.bindacc.protocol.request;

import com.google.gson.annotations.SerializedName;

public class BAARemoveBrokerAccRequest {

    @SerializedName("accountId")
    public long accountId;

    @Override public String toString() {
        return "BAARemoveBrokerAccRequest{" +
                "accountId=" + accountId +
                '}';
    }
}
