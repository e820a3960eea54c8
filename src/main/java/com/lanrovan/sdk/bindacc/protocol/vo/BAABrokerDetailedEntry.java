/*
 * Gson-mapped view of one bound broker account, giving the broker's id and name, the numeric
 * account id, the fund account number and the holder name.
 */
package com.lanrovan.sdk.bindacc.protocol.vo;

import com.google.gson.annotations.SerializedName;

public class BAABrokerDetailedEntry {

    @SerializedName("brokerId")
    public String brokerId;

    @SerializedName("brokerName")
    public String brokerName;

    @SerializedName("accountId")
    public long   accountId;

    @SerializedName("fundAccount")
    public String fundAccount;

    @SerializedName("accountHolder")
    public String accountHolder;

    /**
     * The printed form uses the prefix BrokerDetailedEntry and does not include accountId.
     */
    @Override public String toString() {
        return "BrokerDetailedEntry{" +
                "brokerId='" + brokerId + '\'' +
                ", brokerName='" + brokerName + '\'' +
                ", fundAccount='" + fundAccount + '\'' +
                ", accountHolder='" + accountHolder + '\'' +
                '}';
    }
}
