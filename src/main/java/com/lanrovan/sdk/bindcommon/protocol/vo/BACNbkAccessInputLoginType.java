/*
 * Describes one login input form of a bank access: its type code, the titles and hints for the
 * account and password fields, validation patterns and a parse rule string. It is packed as a
 * msgpack array with slots given by @Index and read from JSON by the @SerializedName keys. It is
 * the element type of BACNbkBankAccess.accessInputLoginTypes.
 */
package com.lanrovan.sdk.bindcommon.protocol.vo;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.NotNullable;
import org.msgpack.annotation.Optional;

@Message
public class BACNbkAccessInputLoginType {

    @Index(0)
    @SerializedName(value = "bankId")
    @NotNullable
    public long bankId;


    @Index(1)
    @SerializedName(value = "accessName")
    @NotNullable
    public String accessName;


    @Index(2)
    @SerializedName(value = "type")
    @NotNullable
    public int type;


    @Index(3)
    @SerializedName(value = "accTitle")
    @Optional
    public String accTitle;


    @Index(4)
    @SerializedName(value = "pwdTitle")
    @Optional
    public String pwdTitle;


    @Index(5)
    @SerializedName(value = "accHint")
    @Optional
    public String accHint;


    @Index(6)
    @SerializedName(value = "pwdHint")
    @Optional
    public String pwdHint;


    /**
     * Slot 8 is declared before slot 7, but msgpack places fields by their index and not by their
     * order in the source, so isAvailable still goes after parseRule in the array.
     */
    @Index(8)
    @SerializedName(value = "isAvailable")
    @NotNullable
    public boolean isAvailable
            ;

    @Index(7)
    @SerializedName(value = "parseRule")
    @NotNullable
    public String parseRule;

    @Index(9)
    @SerializedName(value = "select")
    @Nullable
    public String select;


    @Index(10)
    @SerializedName(value = "accHint1")
    @Optional
    @Nullable
    public String accHint1;


    @Index(11)
    @SerializedName(value = "accHint2")
    @Optional
    @Nullable
    public String accHint2;


    @Index(12)
    @SerializedName(value = "pwdHint1")
    @Optional
    @Nullable
    public String pwdHint1;


    @Index(13)
    @SerializedName(value = "pwdHint2")
    @Optional
    @Nullable
    public String pwdHint2;


    @Index(14)
    @SerializedName(value = "pwdRegex")
    @Optional
    @Nullable
    public String pwdRegex;


    @Index(15)
    @SerializedName(value = "accRegex")
    @Optional
    public String accRegex;


    /**
     * This field is an optional primitive, so it stays 0 when no value arrives.
     */
    @Index(16)
    @SerializedName(value = "entranceId")
    @Optional
    public long entranceId;



}
