package com.jalvotra.smsservice.parser;

/** One SMS of the inbox: its row id, date (ms), sender address and text. */
public class SmsItem {
    public long id;
    public long date;
    public String address;
    public String body;
}
