package com.lanrovan.android.sdkmanuallogin.entity;

/**
 * One bank of the manual-entry bank picker.
 */
public class SmlChooseBanks {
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
