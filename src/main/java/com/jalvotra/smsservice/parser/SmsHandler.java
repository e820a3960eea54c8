package com.jalvotra.smsservice.parser;

/** Where the scanner hands the SMS it read: the app decides which to take and stores them. */
public interface SmsHandler {
    boolean accept(SmsItem record);

    SmsBank findBank(String sender);

    boolean handle(ParsedSms message, SmsItem record);
}
