package com.lanrovan.creditguard.protocol.vo;

/**
 * A bank that repayments can be drawn from.
 */
public class DepositBank {
    public long bankId;
    public String bankName;
}
