package com.jalvotra.smsservice.parser;

/** The bank an SMS sender belongs to. */
public class SmsBank {
    public final long id;
    public final String name;

    public SmsBank(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
