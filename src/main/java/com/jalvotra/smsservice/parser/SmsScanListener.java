package com.jalvotra.smsservice.parser;

import java.util.ArrayList;

/** Gives the scanner the SMS to read (SmsItem). */
public interface SmsScanListener {
    ArrayList getSmsList();
}
