package com.lanrovan.creditguard.protocol.vo;

/**
 * The savings figure shown at the top of the credit guard page.
 */
public class Finance {
    public String title;
    public String amount;
}
