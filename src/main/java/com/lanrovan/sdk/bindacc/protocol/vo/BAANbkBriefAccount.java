/*
 * Gson-mapped summary of one account: its id, the holder name read from the key acountHolder, and
 * the card numbers held as a single string.
 */
package com.lanrovan.sdk.bindacc.protocol.vo;

import com.google.gson.annotations.SerializedName;

public class BAANbkBriefAccount {

    @SerializedName("accId")
    public long accId;

    @SerializedName("acountHolder")
    public String acountHolder;

    @SerializedName("cardNos")
    public String cardNos;

    @Override public String toString() {
        return "NbkBriefAccount{" +
                "accId=" + accId +
                ", acountHolder='" + acountHolder + '\'' +
                ", cardNos='" + cardNos + '\'' +
                '}';
    }
}
