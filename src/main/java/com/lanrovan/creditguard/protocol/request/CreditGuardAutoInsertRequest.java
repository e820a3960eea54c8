package com.lanrovan.creditguard.protocol.request;

/**
 * Opens the credit guard for a card found in the user's bills; the card's own details and the
 * passcode (baoling) confirm it.
 */
public class CreditGuardAutoInsertRequest {
    public String cardNum;
    public String availableDate;
    public String cvv2;
    public String mobile;
    public String province;
    public String city;
    public String baoling;
    public long bankId;
    public long accId;
}
