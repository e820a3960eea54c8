package com.lanrovan.creditcardmgr.vo;

import java.io.Serializable;

/**
 * Annual fee of a card: pay date, amount and waiver rule (freeType 1 free, 2 by count, 3 by amount, 4 waived).
 */
public class AnnualFeeBean implements Serializable {
    private long id;
    private long accountId;
    private int bankId;
    private String bankname;
    private long payDate;
    private String amount;
    private int freeType;
    private int freeMonths;
    private int freeConsumerNum;
    private String freeAmount;
    /** The waiver condition of this year has been met. */
    private boolean complete;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public long getPayDate() {
        return payDate;
    }

    public void setPayDate(long payDate) {
        this.payDate = payDate;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getFreeType() {
        return freeType;
    }

    public void setFreeType(int freeType) {
        this.freeType = freeType;
    }

    public int getFreeMonths() {
        return freeMonths;
    }

    public void setFreeMonths(int freeMonths) {
        this.freeMonths = freeMonths;
    }

    public int getFreeConsumerNum() {
        return freeConsumerNum;
    }

    public void setFreeConsumerNum(int freeConsumerNum) {
        this.freeConsumerNum = freeConsumerNum;
    }

    public String getFreeAmount() {
        return freeAmount;
    }

    public void setFreeAmount(String freeAmount) {
        this.freeAmount = freeAmount;
    }

    public boolean isFree() {
        return freeType == 1;
    }

    public boolean isComplete() {
        return complete;
    }
}
