/*
 * One bank as delivered by the server, mapped for Gson by key and for msgpack by positions 0 to 6.
 * BAANbkBankListResult merges lists of banks by bankId and orders them by orderNo.
 */
package com.lanrovan.sdk.bindacc.protocol.vo;

import java.util.List;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.NotNullable;
import org.msgpack.annotation.Optional;

import com.google.gson.annotations.SerializedName;

@Message
public class BAANbkBank {

    @Index(0)
    @NotNullable
    @SerializedName("bankId")
    public long bankId;

    @Index(1)
    @NotNullable
    @SerializedName("bankName")
    public String bankName;

    /**
     * phone is the only position here marked optional for msgpack.
     */
    @Index(2)
    @Optional
    @SerializedName("phone")
    public String phone;

    @Index(3)
    @NotNullable
    @SerializedName("orderNo")
    public int orderNo;

    @Index(4)
    @NotNullable
    @SerializedName("isAvailable")
    public boolean isAvailable;

    @Index(5)
    @NotNullable
    @SerializedName("hasSmsCaptcha")
    public boolean hasSmsCaptcha;

    /**
     * The field name loginTypes differs from its JSON key nbkInputTypeInfos, so Gson decoding
     * depends on the annotation rather than on the field name.
     */
    @Index(6)
    @NotNullable
    @SerializedName("nbkInputTypeInfos")
    public List<BAANbkBankLoginType> loginTypes;

    @Override
    public String toString() {
        return "BAANbkBank{" +
                "bankId=" + bankId +
                ", bankName='" + bankName + '\'' +
                ", phone='" + phone + '\'' +
                ", orderNo=" + orderNo +
                ", isAvailable=" + isAvailable +
                ", hasSmsCaptcha=" + hasSmsCaptcha +
                ", loginTypes=" + loginTypes +
                '}';
    }
}
