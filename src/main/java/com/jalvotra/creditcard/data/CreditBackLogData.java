/*
 * Carries a single order-style record: amount, credit and debit bank and card numbers, times,
 * state, phone and name. Every field is marked @Save and mapped to a short @Jsonb key. The class
 * offers only getters plus setName.
 */
package com.jalvotra.creditcard.data;

import com.persist.json.annotation.Jsonb;
import com.persist.json.annotation.Save;

public class CreditBackLogData {

    @Save
    @Jsonb(name = "w")
    private String mOrderNo;
    @Save
    @Jsonb(name = "al")
    String             mAl;
    @Save
    @Jsonb(name = "ab")
    String             mAmount;
    @Save
    @Jsonb(name = "el")
    String             mCreditBank;
    @Save
    @Jsonb(name = "ec")
    String             mCreditNo;
    @Save
    @Jsonb(name = "bn")
    String             mDebitBank;
    @Save
    @Jsonb(name = "cw")
    String             mDebitNo;
    @Save
    @Jsonb(name = "ej")
    String             mDependId;
    @Save
    @Jsonb(name = "ar")
    String             mLastModTime;
    @Save
    @Jsonb(name = "r")
    String             mR;
    @Save
    @Jsonb(name = "ek")
    private String mCtime;
    @Save
    @Jsonb(name = "ap")
    String             mTime;
    @Save
    @Jsonb(name = "ed")
    private String mState;
    @Save
    @Jsonb(name = "cz")
    String             mPhoneNo;
    @Save
    @Jsonb(name = "ef")
    private String mName;

    /**
     * Amounts, times and numbers are all held as strings. This class does no parsing or
     * conversion.
     */
    public String getAmount() {
        return mAmount;
    }

    public String getCreditBank() {
        return mCreditBank;
    }

    /**
     * 信用卡卡号
     */
    public String getCreditNo() {
        return mCreditNo;
    }

    public String getCtime() {
        return mCtime;
    }

    public String getDebitBank() {
        return mDebitBank;
    }

    public String getDebitNo() {
        return mDebitNo;
    }

    public String getDependId() {
        return mDependId;
    }

    public String getLastModTime() {
        return mLastModTime;
    }

    public String getName() {
        return mName;
    }

    /**
     * This is the only setter. None of the other fields has a public way to be written from this
     * class.
     */
    public void setName(String name) {
        this.mName = name;
    }

    public String getOrderNo() {
        return mOrderNo;
    }

    public String getPhoneNo() {
        return mPhoneNo;
    }

    public String getState() {
        return mState;
    }

    public String getTime() {
        return mTime;
    }

}
