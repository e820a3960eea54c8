/*
 * A short summary of one account under an imported entry: its id, the holder name, and the card
 * numbers as a single string. Instances are listed in BACNbkDetailedEntry.briefAccounts.
 */
package com.lanrovan.sdk.bindcommon.protocol.vo;

import com.google.gson.annotations.SerializedName;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.NotNullable;
import org.msgpack.annotation.Optional;

@Message
public class BACNbkBriefAccount {

    @Index(0)
    @SerializedName(value = "accId")
    @NotNullable
    public long accId;

    /**
     * Gson matches the key exactly as it is written, so the JSON must use the spelling
     * acountHolder given in the annotation.
     */
    @Index(1)
    @SerializedName(value = "acountHolder")
    @Optional
    public String acountHolder;

    @Index(2)
    @SerializedName(value = "cardNos")
    @Optional
    public String cardNos;


    @Override
    public String toString() {
        return "NbkBriefAccount{" +
                "accId=" + accId +
                ", acountHolder='" + acountHolder + '\'' +
                ", cardNos='" + cardNos + '\'' +
                '}';
    }
}
