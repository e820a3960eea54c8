/*
 * Describes one login type that a bank supports: a type code, hints, a parse rule and an
 * availability flag; instances are stored in BACNbkBank.loginTypes. Here @SerializedName comes
 * before @Index, but the order of annotations has no effect.
 */
package com.lanrovan.sdk.bindcommon.protocol.vo;

import com.google.gson.annotations.SerializedName;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.NotNullable;
import org.msgpack.annotation.Optional;

@Message
public class BACNbkBankLoginType {

    @SerializedName(value = "nbkBankId")
    @Index(0)
    @NotNullable
    public long nbkBankId;

    @SerializedName(value = "type")
    @Index(1)
    @NotNullable
    public int type;

    @SerializedName(value = "accHint")
    @Index(2)
    @Optional
    public String accHint;

    @SerializedName(value = "pwdHint")
    @Index(3)
    @Optional
    public String pwdHint;

    @SerializedName(value = "parseRule")
    @Index(4)
    @Optional
    public String parseRule;

    /**
     * This field is a Boolean, not a primitive, so it is null when no value arrives. Unboxing it
     * then throws NullPointerException, so check for null first.
     */
    @SerializedName(value = "isAvailable")
    @Index(5)
    @Optional
    public Boolean isAvailable;

    @Override
    public String toString() {
        return "BACNbkBankLoginType{" +
                "nbkBankId=" + nbkBankId +
                ", type=" + type +
                ", accHint='" + accHint + '\'' +
                ", pwdHint='" + pwdHint + '\'' +
                ", parseRule='" + parseRule + '\'' +
                ", isAvailable=" + isAvailable +
                '}';
    }
}
