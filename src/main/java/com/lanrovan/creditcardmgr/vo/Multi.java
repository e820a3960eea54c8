package com.lanrovan.creditcardmgr.vo;

/**
 * An amount in one currency, with its currency sign.
 */
public class Multi {
    private String sign;
    private String amount;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
