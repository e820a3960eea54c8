package com.jalvotra.smsservice.parser;

/** A stored pattern with its row id. */
public class RegexEntry {
    public final long id;
    public final String regex;

    public RegexEntry(long id, String regex) {
        this.id = id;
        this.regex = regex;
    }
}
