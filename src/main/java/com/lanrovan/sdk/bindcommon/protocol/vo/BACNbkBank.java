/*
 * Describes a bank: its id and name, a display order number, availability, whether SMS captcha can
 * be used, and two nested lists, one of login types and one of access entries. The elements of
 * both lists are @Message classes themselves, so msgpack packs and unpacks the whole tree
 * recursively.
 */
package com.lanrovan.sdk.bindcommon.protocol.vo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.NotNullable;
import org.msgpack.annotation.Optional;

@Message
public class BACNbkBank {
    @Index(0)
    @SerializedName(value = "bankId")
    @NotNullable
    public long bankId;

    @Index(1)
    @SerializedName(value = "bankName")
    @NotNullable
    public String bankName;

    @Index(2)
    @SerializedName(value = "phone")
    @Optional
    public String phone;

    @Index(3)
    @SerializedName(value = "orderNo")
    @NotNullable
    public int orderNo;

    @Index(4)
    @SerializedName(value = "isAvailable")
    @NotNullable
    public boolean isAvailable;

    //是否可使用短信验证码
    @Index(5)
    @SerializedName(value = "hasSmsCaptcha")
    @NotNullable
    public boolean hasSmsCaptcha;

    /**
     * The JSON key nbkInputTypeInfos maps onto this field, whose Java name is different. JSON must
     * use the key, and Java code must use loginTypes.
     */
    @Index(6)
    @SerializedName(value = "nbkInputTypeInfos")
    @NotNullable
    public List<BACNbkBankLoginType> loginTypes;

    /**
     * This field is optional, so it can be null after decoding; check for null before iterating
     * over it.
     */
    @Index(7)
    @SerializedName(value = "nbkBankAccesses")
    @Optional
    public List<BACNbkBankAccess> bankAccess;

    /** Whether the bank's bills that are not out yet can be shown. */
    @Index(8)
    @Optional
    public boolean supportNotOutBill;

    @Override
    public String toString() {
        // The text includes each login type through that element's own toString; bankAccess and
        // supportNotOutBill are not included.
        return "BACNbkBank{" +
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
