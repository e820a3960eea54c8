package com.lanrovan.creditguard.protocol.vo;

/**
 * One guarded repayment: its name, bank, due day and amount.
 */
public class CreditGuardDetail {
    public Long billId;
    public String eventName;
    public String bankName;
    public String repayDate;
    public long repayMoney;
}
