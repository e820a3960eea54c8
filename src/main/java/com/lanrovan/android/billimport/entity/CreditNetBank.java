/*
 * Plain bank record that Gson fills from list JSON; isGotoEmail starts false.
 */
package com.lanrovan.android.billimport.entity;

public class CreditNetBank {
    public long bankId;
    public String bankIConUrl;
    public String bankName;
    public boolean isGotoEmail;
    public int showOrder;

    public CreditNetBank() {
        super();
        this.isGotoEmail = false;
    }
}
