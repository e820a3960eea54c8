package com.jalvotra.creditcard.data;

import java.util.ArrayList;

/** A currency and the pattern by which an SMS names it. */
public class Currency extends DbHelper {
    private String name;
    private String regex;
    private String flag;

    /** The sign shown before amounts of this currency, e.g. ￥. */
    public String getFlag() {
        return flag;
    }

    public String getName() {
        return name;
    }

    public String getRegex() {
        return regex;
    }

    /** The currencies that have a pattern, or null when none has. */
    public static ArrayList getRegexCurrencies() {
        ArrayList list = query(Currency.class, "regex IS NOT NULL AND regex != ''", null);
        return list.isEmpty() ? null : list;
    }
}
