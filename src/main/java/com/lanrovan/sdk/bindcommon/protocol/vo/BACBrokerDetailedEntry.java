/*
 * A broker account record that can be read and written both as a positional msgpack array and as
 * JSON using the same keys. The @Index values fix the position of each field in the array, so any
 * new field needs an index that is not already taken.
 */
package com.lanrovan.sdk.bindcommon.protocol.vo;

import com.google.gson.annotations.SerializedName;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.NotNullable;
import org.msgpack.annotation.Optional;

@Message
public class BACBrokerDetailedEntry {

    @Index(0)
    @SerializedName(value = "accountId")
    @NotNullable
    public long accountId;

    @Index(1)
    @SerializedName(value = "brokerId")
    @NotNullable
    public String brokerId;

    @Index(2)
    @SerializedName(value = "brokerName")
    @Optional
    public String brokerName;

    @Index(3)
    @SerializedName(value = "fundAccount")
    @Optional
    public String fundAccount;

    @Index(4)
    @SerializedName(value = "accountHolder")
    @Optional
    public String accountHolder;

    @Override
    public String toString() {
        // Builds a debug string from the four text fields; accountId does not appear in it.
        return "BrokerDetailedEntry{" +
                "brokerId='" + brokerId + '\'' +
                ", brokerName='" + brokerName + '\'' +
                ", fundAccount='" + fundAccount + '\'' +
                ", accountHolder='" + accountHolder + '\'' +
                '}';
    }
}
