package com.jalvotra.creditcard.task;

/** The instalment query of the calculator: bank (short name), stage type, amount and period count. */
public class BillTitleAdapter {
    final String bankShortName;
    final int periodType;
    final long money;
    final int num;

    public BillTitleAdapter(String bankShortName, int periodType, long money, int num) {
        this.bankShortName = bankShortName;
        this.periodType = periodType;
        this.money = money;
        this.num = num;
    }

    /** The query string sent to the server. */
    String toQuery() throws java.io.UnsupportedEncodingException {
        return "bank=" + java.net.URLEncoder.encode(String.valueOf(bankShortName), "UTF-8")
                + "&type=" + periodType + "&money=" + money + "&num=" + num;
    }
}
