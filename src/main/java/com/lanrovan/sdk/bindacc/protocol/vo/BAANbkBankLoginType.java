/*
 * One login method of a bank: the owning bank id, a numeric type, and optional account hint,
 * password hint, parse rule and availability. Gson maps these by key and msgpack by positions 0 to
 * 5.
 */
package com.lanrovan.sdk.bindacc.protocol.vo;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.NotNullable;
import org.msgpack.annotation.Optional;

import com.google.gson.annotations.SerializedName;

@Message
public class BAANbkBankLoginType {

    @Index(0)
    @NotNullable
    @SerializedName("nbkBankId")
    public long nbkBankId;

    @Index(1)
    @NotNullable
    @SerializedName("type")
    public int type;

    @Index(2)
    @Optional
    @SerializedName("accHint")
    public String accHint;

    @Index(3)
    @Optional
    @SerializedName("pwdHint")
    public String pwdHint;

    @Index(4)
    @Optional
    @SerializedName("parseRule")
    public String parseRule;

    /**
     * A boxed Boolean, so an absent value stays null and remains distinct from false.
     */
    @Index(5)
    @Optional
    @SerializedName("isAvailable")
    public Boolean isAvailable;

    @Override
    public String toString() {
        return "BAANbkBankLoginType{" +
                "nbkBankId=" + nbkBankId +
                ", type=" + type +
                ", accHint='" + accHint + '\'' +
                ", pwdHint='" + pwdHint + '\'' +
                ", parseRule='" + parseRule + '\'' +
                ", isAvailable=" + isAvailable +
                '}';
    }
}
