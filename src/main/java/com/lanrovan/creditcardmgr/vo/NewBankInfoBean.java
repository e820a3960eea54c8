package com.lanrovan.creditcardmgr.vo;

/**
 * A bank of the bank contacts list.
 */
public class NewBankInfoBean {
    public int bankId;
    public String bankName;
}
