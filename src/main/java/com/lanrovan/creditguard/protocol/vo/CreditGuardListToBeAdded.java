package com.lanrovan.creditguard.protocol.vo;

/**
 * A card found in the user's bills that is not guarded yet.
 */
public class CreditGuardListToBeAdded {
    public String bamCode;
    public long bankId;
    public String bankName;
    public String cardNum;
    public long accId;
    public String cardName;
    public String tailNum;
    public String cardOwner;
    /** Seconds of the next repayment day, when known. */
    public Long predictDate;
    /** 1: the bank checks the card itself, so no validity date or security code is asked. */
    public Integer checkMode;
}
