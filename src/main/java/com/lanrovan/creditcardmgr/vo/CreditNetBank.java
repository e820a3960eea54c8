/*
 * Public-field record of a bank's id, name, icon URL, order and email flag; isGotoEmail starts
 * false.
 */
package com.lanrovan.creditcardmgr.vo;

public class CreditNetBank {
    public long bankId;
    public String bankName;
    public String bankIConUrl;
    public int showOrder;
    public boolean isGotoEmail = false;
}
