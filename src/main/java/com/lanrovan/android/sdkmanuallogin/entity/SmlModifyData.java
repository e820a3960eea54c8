/*
 * Mutable form data for a manually entered card, turned into a JSONObject for sending. Each field
 * starts at a sentinel meaning unset: id "0", zero for bankId and both days, and "-1" for the
 * limit and payment strings. toJsonObject leaves out any field still at its sentinel or blank. The
 * two string setters also parse numeric copies, which getCardLimit and getPayment return. clone
 * gives a shallow copy, and that copy is independent because every field is a primitive or an
 * immutable String.
 */
package com.lanrovan.android.sdkmanuallogin.entity;

import android.support.annotation.Keep;
import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TextValidator;

@Keep
public class SmlModifyData implements Serializable, Cloneable {
    private String showType = "";
    private long simpleAccountId = 0;

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public long getSimpleAccountId() {
        return simpleAccountId;
    }

    public void setSimpleAccountId(long simpleAccountId) {
        this.simpleAccountId = simpleAccountId;
    }

    private String id = "0";

    //输入的完整卡号
    private String fullCardNo = null;

    private long bankId = 0;

    //输入的卡主
    private String cardHolder = null;

    //输入的账单日
    private int billday = 0;

    //输入的还款日
    private int repayday = 0;

    //设置为默认值
    private String cardLimitString = "-1";
    private String paymentString = "-1";
    private float cardLimit = -1;
    private double payment = -1;

    //卡的名字，完整
    private String bankName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFullCardNo() {
        return fullCardNo;
    }

    public void setFullCardNo(String fullCardNo) {
        this.fullCardNo = fullCardNo;
    }

    public long getBankId() {
        return bankId;
    }

    public void setBankId(long bankId) {
        this.bankId = bankId;
    }

    public String getCardHolder() {
        return cardHolder;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public int getBillday() {
        return billday;
    }

    public void setBillday(int billday) {
        this.billday = billday;
    }

    public int getRepayday() {
        return repayday;
    }

    public void setRepayday(int repayday) {
        this.repayday = repayday;
    }

    public String getCardLimitString() {
        return cardLimitString;
    }

    public void setCardLimitString(String cardLimitString) {
        // Parsing runs before either field is assigned, so a non-numeric string throws
        // NumberFormatException and leaves both fields unchanged. The raw text, not the parsed
        // float, is what goes into the JSON.
        this.cardLimit = Float.parseFloat(cardLimitString);
        this.cardLimitString = cardLimitString;
    }

    public String getPaymentString() {
        return paymentString;
    }

    public void setPaymentString(String payment) {
        // Stores a normalised string rather than the input. For example, "150.0" passes the
        // whole-number test and becomes "150", while "12.5" fails it and is formatted as "12.50".
        // A bad string throws before anything is assigned.
        this.payment = Double.parseDouble(payment);
        if (this.payment == (int) this.payment) {
            this.paymentString = "" + (int) this.payment;
        } else {
            // Formats the exact decimal of the input text, not the parsed double. Values beyond
            // int range also end up here, because the int cast saturates and the equality test
            // fails.
            this.paymentString = new DecimalFormat("0.00").format(new BigDecimal(payment));
        }
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public float getCardLimit() {
        return cardLimit;
    }

    public double getPayment() {
        return payment;
    }


    @Override
    public String toString() {
        // Leaves out showType, simpleAccountId and the two parsed numbers.
        return "ModifyData{" +
                "id=" + id +
                ", fullCardNo='" + fullCardNo + '\'' +
                ", bankId=" + bankId +
                ", cardHolder='" + cardHolder + '\'' +
                ", billday=" + billday +
                ", repayday=" + repayday +
                ", cardLimitString=" + cardLimitString +
                ", paymentString=" + paymentString +
                ", bankName='" + bankName + '\'' +
                '}';
    }

    public JSONObject toJsonObject() {
        JSONObject obj = new JSONObject();

        try {
            // fullCardNo goes under the key cardNo. bankName, showType and simpleAccountId are
            // never added.
            if (!TextUtils.equals(getId(), "0")) {
                obj.put("id", getId());
            }
            if (!TextValidator.isBlank(getFullCardNo())) {
                obj.put("cardNo", getFullCardNo());
            }
            if (getBankId() > 0) {
                obj.put("bankId", getBankId());
            }
            if (!TextValidator.isBlank(getCardHolder())) {
                obj.put("cardHolder", getCardHolder());
            }
            if (getBillday() > 0) {
                obj.put("billday", getBillday());
            }
            if (getRepayday() > 0) {
                obj.put("repayday", getRepayday());
            }
            if (!TextUtils.equals(getCardLimitString(), "-1")) {
                obj.put("cardLimitString", String.valueOf(getCardLimitString()));
            }
            if (!TextUtils.equals(getPaymentString(), "-1")) {
                obj.put("paymentString", String.valueOf(getPaymentString()));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Returning from finally means a JSONException still yields the object, holding only
            // the keys added before it.
            return obj;
        }
    }

    @Override
    public Object clone() {
        SmlModifyData o = null;
        try {
            // Object.clone copies each field; o stays null, and null is returned, only if cloning
            // is refused.
            o = (SmlModifyData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
