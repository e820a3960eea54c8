package com.lanrovan.android.billimport.entity;

/**
 * One bank of the bank picker.
 */
public class ChooseBank {
    public long bankId;
    public String bankName;
    public String bankIcon;

    public long getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankIcon() {
        return bankIcon;
    }
}
