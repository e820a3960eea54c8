package com.lanrovan.creditguard.protocol.vo;

/**
 * A bank whose online banking can add cards automatically.
 */
public class CGNbkBank {
    public long bankId;
    public String bankName;
}
