package com.lanrovan.creditguard.protocol.vo;

/**
 * A card found in the user's bills that is not guarded yet.
 */
public class CreditGuardListToBeAdded {
    public String bamCode;
    public long bankId;
    public String bankName;
    public String cardNum;
}
