/*
 * Describes one imported entry: its mId, input type, name, imported status and time, importingTid,
 * an error message, flags for password and deletion, and the bank it belongs to. It is the entry
 * inside BACNbkDetailedEntry. Because it holds a full BACNbkBank, each entry also carries that
 * bank's login types and access list.
 */
package com.lanrovan.sdk.bindcommon.protocol.vo;

import com.google.gson.annotations.SerializedName;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.NotNullable;
import org.msgpack.annotation.Optional;

@Message
public class BACNbkEntry {

    @Index(0)
    @SerializedName(value = "mId")
    @NotNullable
    public long mId;

    @Index(1)
    @SerializedName(value = "nbkInputType")
    @NotNullable
    public int nbkInputType;

    @Index(2)
    @SerializedName(value = "entryName")
    @NotNullable
    public String entryName;

    @Index(3)
    @SerializedName(value = "importedStatus")
    @NotNullable
    public int importedStatus;

    @Index(4)
    @SerializedName(value = "importedTime")
    @NotNullable
    public long importedTime;

    @Index(5)
    @SerializedName(value = "importingTid")
    @Optional
    public String importingTid;

    @Index(6)
    @SerializedName(value = "errMsg")
    @Optional
    public String errMsg;

    @Index(7)
    @SerializedName(value = "hasPwd")
    @NotNullable
    public boolean hasPwd;

    @Index(8)
    @SerializedName(value = "isDeleted")
    @NotNullable
    public boolean isDeleted;

    @Index(9)
    @SerializedName(value = "nbkBank")
    @NotNullable
    public BACNbkBank nbkBank;

    /**
     * This field is a Boolean, not a primitive, so null means no value arrived; unbox it only
     * after a null check.
     */
    @Index(10)
    @SerializedName(value = "realNameAuthentication")
    @Optional
    public Boolean realNameAuthentication;

    /**
     * The JSON key for this field is access, not accessName.
     */
    @Index(11)
    @SerializedName(value = "access")
    @Optional
    public String accessName;

    /**
     * This field is an optional primitive, so it reads as 0 when no value arrives.
     */
    @Index(12)
    @SerializedName(value = "entranceId")
    @Optional
    public long entranceId;

    @Override
    public String toString() {
        // The text includes nbkBank's own toString, so it also lists that bank's login types.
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
                ", accessName=" + accessName +
                ",entranceId=" + entranceId+'}';
    }
}
