package com.jalvotra.smsservice.parser;

/** A bank's SMS pattern: an SMS of that bank matching it is of the given type (0: account notice). */
public class TypedRegex {
    public final long bankId;
    public final int type;
    public final String regex;

    public TypedRegex(long bankId, int type, String regex) {
        this.bankId = bankId;
        this.type = type;
        this.regex = regex;
    }
}
