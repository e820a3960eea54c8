package com.jalvotra.creditcard.sms;

import com.jalvotra.creditcard.data.DbHelper;

/**
 * An account the SMS scan found (table TBE: bank id in cab, card tail number in cad), with its
 * balance, limit, bill and repay days; cardId links it to a card of the user where one matched.
 * Money is in cents.
 */
@DbHelper.Table("TBE")
public class AccountRecord extends DbHelper {
    @Col("cab")
    private long bankId;
    @Col("cad")
    private String tailNum;
    private String cardName;
    private int cardType;
    private long cardBalance;
    private long cardLimit;
    private int billDay;
    private int repayDay;
    private long cardId;

    public long getBankId() {
        return bankId;
    }

    public void setBankId(long bankId) {
        this.bankId = bankId;
    }

    public String getTailNum() {
        return tailNum;
    }

    public void setTailNum(String tailNum) {
        this.tailNum = tailNum;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public long getCardBalance() {
        return cardBalance;
    }

    public void setCardBalance(long cardBalance) {
        this.cardBalance = cardBalance;
    }

    public long getCardLimit() {
        return cardLimit;
    }

    public void setCardLimit(long cardLimit) {
        this.cardLimit = cardLimit;
    }

    public int getBillDay() {
        return billDay;
    }

    public void setBillDay(int billDay) {
        this.billDay = billDay;
    }

    public int getRepayDay() {
        return repayDay;
    }

    public void setRepayDay(int repayDay) {
        this.repayDay = repayDay;
    }

    public long getCardId() {
        return cardId;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }
}
