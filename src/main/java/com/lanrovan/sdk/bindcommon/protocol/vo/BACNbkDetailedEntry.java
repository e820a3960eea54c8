/*
 * Pairs one imported entry with the brief accounts listed under it, so both travel as a single
 * msgpack or JSON record.
 */
package com.lanrovan.sdk.bindcommon.protocol.vo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.NotNullable;
import org.msgpack.annotation.Optional;

@Message
public class BACNbkDetailedEntry {

    @Index(0)
    @SerializedName(value = "entry")
    @NotNullable
    public BACNbkEntry entry;

    /**
     * This field is optional, so it can be null when no accounts were sent.
     */
    @Index(1)
    @SerializedName(value = "briefAccounts")
    @Optional
    public List<BACNbkBriefAccount> briefAccounts;

    @Override
    public String toString() {
        // Nests entry.toString and the toString of each account into one line.
        return "NbkDetailedEntry{" +
                "entry=" + entry +
                ", briefAccounts=" + briefAccounts +
                '}';
    }
}
