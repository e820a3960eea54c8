/*
 * Describes one access channel of a bank: its title, availability, credit-card support, an open
 * URL, a forget URL and the list of input login types it offers. Instances sit in
 * BACNbkBank.bankAccess, and each one holds BACNbkAccessInputLoginType elements.
 */
package com.lanrovan.sdk.bindcommon.protocol.vo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.NotNullable;
import org.msgpack.annotation.Optional;

@Message
public class BACNbkBankAccess {

    @Index(0)
    @SerializedName(value = "bankId")
    @NotNullable
    public long bankId;

    @Index(1)
    @SerializedName(value = "accessName")
    @NotNullable
    public String accessName;

    @Index(2)
    @SerializedName(value = "accessTitle")
    @Optional
    public String accessTitle;

    @Index(3)
    @SerializedName(value = "isAvailable")
    @NotNullable
    public boolean isAvailable;

    @Index(4)
    @SerializedName(value = "supportCreditCard")
    @NotNullable
    public boolean supportCreditCard;

    @Index(5)
    @SerializedName(value = "openUrl")
    public String openUrl;

    @Index(6)
    @SerializedName(value = "forgetUrl")
    public String forgetUrl;

    /**
     * The JSON key accessInputTypeInfos maps onto this field, whose Java name is different.
     */
    @Index(7)
    @SerializedName(value = "accessInputTypeInfos")
    @NotNullable
    public List<BACNbkAccessInputLoginType> accessInputLoginTypes;

    @Override
    public String toString() {
        // The list of input login types and forgetUrl are not part of the text.
        return "BAANbkBankAccess{" +
                "bankId=" + bankId +
                ", accessName='" + accessName + '\'' +
                ", accessTitle='" + accessTitle + '\'' +
                ", isAvailable=" + isAvailable +
                ", supportCreditCard=" + supportCreditCard +
                ", openUrl=" + openUrl +
                '}';
    }

}
