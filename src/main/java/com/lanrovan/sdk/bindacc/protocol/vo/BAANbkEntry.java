/*
 * State of one imported bank entry as sent by the server. It holds the bank it belongs to, a
 * display name, the import status, time and error text, a deletion flag and the input type, all
 * read by Gson from matching keys.
 */
package com.lanrovan.sdk.bindacc.protocol.vo;

import org.msgpack.annotation.Message;

import com.google.gson.annotations.SerializedName;

@Message
public class BAANbkEntry {

    @SerializedName("nbkBank")
    public BAANbkBank nbkBank;

    @SerializedName("entryName")
    public String     entryName;

    @SerializedName("errMsg")
    public String     errMsg;

    @SerializedName("hasPwd")
    public boolean    hasPwd;

    @SerializedName("importedStatus")
    public int        importedStatus;

    @SerializedName("importedTime")
    public long       importedTime;

    @SerializedName("importingTid")
    public String     importingTid;

    @SerializedName("isDeleted")
    public boolean    isDeleted;

    @SerializedName("mId")
    public long       mId;

    @SerializedName("nbkInputType")
    public int        nbkInputType;

    /**
     * A boxed Boolean, so a reply that lacks this key leaves null, which is separate from an
     * explicit false.
     */
    @SerializedName("realNameAuthentication")
    public Boolean realNameAuthentication;

    @Override
    public String toString() {
        return "BAANbkEntry{" +
                "nbkBank=" + nbkBank +
                ", entryName='" + entryName + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", hasPwd=" + hasPwd +
                ", importedStatus=" + importedStatus +
                ", importedTime=" + importedTime +
                ", importingTid='" + importingTid + '\'' +
                ", isDeleted=" + isDeleted +
                ", mId=" + mId +
                ", nbkInputType=" + nbkInputType +
                ", realNameAuthentication=" + realNameAuthentication +
                '}';
    }
}
