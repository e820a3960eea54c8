package com.jalvotra.creditcard.sms;

import com.jalvotra.creditcard.data.DbHelper;

import java.util.ArrayList;

/** An SMS pattern of a bank: an SMS of that bank matching regex is of the given type (0: account notice). */
public class BankRegex extends DbHelper {
    private long bankId;
    private int type;
    private String regex;

    public BankRegex() {
    }

    public BankRegex(long bankId, int type, String regex) {
        this.bankId = bankId;
        this.type = type;
        this.regex = regex;
    }

    /** The patterns of a bank, in the order stored. */
    public static ArrayList getRegexInfo(long bankId) {
        return query(BankRegex.class, "bankId = ?", new String[] { String.valueOf(bankId) });
    }

    public long getBankId() {
        return bankId;
    }

    public int getType() {
        return type;
    }

    public String getRegex() {
        return regex;
    }
}
