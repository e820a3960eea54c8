package com.jalvotra.creditcard.data;

/**
 * The credit limit (cents) the user set for a card by hand; updateStatus 0 is new, -1 changed
 * (both are sent with the next card sync).
 */
public class CardLimit extends DbHelper {
    private long cardId;
    private long emailId;
    private long creditLimit;
    private int updateStatus;

    public long getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(long creditLimit) {
        this.creditLimit = creditLimit;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public void setEmailId(long emailId) {
        this.emailId = emailId;
    }
}
