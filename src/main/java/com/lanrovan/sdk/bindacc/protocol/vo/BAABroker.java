/*
 * One broker as sent by the server, mapped for Gson by key and for msgpack by positions 0 to 5.
 * BAABrokerListResult merges lists of brokers by brokerId and orders them by orderNo.
 */
package com.lanrovan.sdk.bindacc.protocol.vo;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.NotNullable;

import com.google.gson.annotations.SerializedName;

@Message
public class BAABroker {

    /**
     * Declared as a String so that it matches the type of brokerId.
     */
    public static final String VIRTUAL_BROKER_ID = "2";

    @Index(0)
    @NotNullable
    @SerializedName("brokerId")
    public String brokerId;

    @Index(1)
    @NotNullable
    @SerializedName("name")
    public String name;

    @Index(2)
    @NotNullable
    @SerializedName("orderNo")
    public int orderNo;

    /**
     * The Java name differs from the wire key here: Gson reads tradeable into tradEnable.
     */
    @Index(3)
    @NotNullable
    @SerializedName("tradeable")
    public boolean tradEnable;

    @Index(4)
    @NotNullable
    @SerializedName("valid")
    public boolean valid;

    /**
     * In the same way, the JSON key isHidder fills isHide.
     */
    @Index(5)
    @NotNullable
    @SerializedName("isHidder")
    public boolean isHide;

    @Override public String toString() {
        return "BAABroker{" +
                "brokerId='" + brokerId + '\'' +
                ", name='" + name + '\'' +
                ", orderNo=" + orderNo +
                ", tradEnable=" + tradEnable +
                ", valid=" + valid +
                ", isHide=" + isHide +
                '}';
    }
}
