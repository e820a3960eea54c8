package com.jalvotra.creditcard.data;

import java.util.List;

/** A bank and the SMS numbers it sends from (comma-separated). */
public class Bank extends DbHelper {
    private String name;
    private String senders;

    public Bank() {
    }

    public Bank(String name, String senders) {
        this.name = name;
        this.senders = senders;
    }

    public String getName() {
        return name;
    }

    /** The bank sending from that number, or null. */
    public static Bank findBySender(String sender) {
        List list = query(Bank.class, "(',' || senders || ',') LIKE ?", new String[] { "%," + sender + ",%" });
        return list.isEmpty() ? null : (Bank) list.get(0);
    }
}
