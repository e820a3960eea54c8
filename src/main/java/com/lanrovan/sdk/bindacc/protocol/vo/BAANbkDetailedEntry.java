/*
 * Pairs one bank entry with the brief accounts under it; Gson reads both from the keys entry and
 * briefAccounts.
 */
package com.lanrovan.sdk.bindacc.protocol.vo;

import java.util.List;

import org.msgpack.annotation.Message;

import com.google.gson.annotations.SerializedName;

@Message
public class BAANbkDetailedEntry {

    @SerializedName("entry")
    public BAANbkEntry entry;

    @SerializedName("briefAccounts")
    public List<BAANbkBriefAccount> briefAccounts;

    @Override public String toString() {
        return "NbkDetailedEntry{" +
                "entry=" + entry +
                ", briefAccounts=" + briefAccounts +
                '}';
    }
}
