package com.jalvotra.creditcard.data;

/**
 * A bank's stored entry: its names and the instalment offers the calculator lists (single
 * consumer and bill instalment, each on when its type is not 0, with the periods as
 * space-separated counts such as "3 6 12").
 */
public class BankRegex extends DbHelper {
    private String bankName;
    private String bankShortName;
    private int singleType;
    private int billInstanceType;
    private String singleNum;
    private String billInstanceNum;

    public BankRegex() {
    }

    public BankRegex(String bankName, String bankShortName, int singleType, String singleNum,
            int billInstanceType, String billInstanceNum) {
        this.bankName = bankName;
        this.bankShortName = bankShortName;
        this.singleType = singleType;
        this.singleNum = singleNum;
        this.billInstanceType = billInstanceType;
        this.billInstanceNum = billInstanceNum;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankShortName() {
        return bankShortName;
    }

    public int getSingleType() {
        return singleType;
    }

    public int getBillInstanceType() {
        return billInstanceType;
    }

    public String getSingleNum() {
        return singleNum;
    }

    public String getBillInstanceNum() {
        return billInstanceNum;
    }
}
