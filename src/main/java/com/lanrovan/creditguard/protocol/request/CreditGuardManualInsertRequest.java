package com.lanrovan.creditguard.protocol.request;

/**
 * A guarded repayment entered by hand; the passcode (baoling) confirms it.
 */
public class CreditGuardManualInsertRequest {
    public String typeName;
    public String repayDate;
    public long repayMoney;
    public int bankId;
    public String cardNum;
    public String province;
    public String city;
    public String baoling;
}
