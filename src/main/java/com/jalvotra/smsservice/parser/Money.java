package com.jalvotra.smsservice.parser;

/** An amount read from an SMS, in cents (a minus sign or "-" before it makes it negative). */
public class Money {
    private final long value;

    public Money(long value) {
        this.value = value;
    }

    /** Parses "1,234.5" as 123450 cents. */
    public static Money parse(String text) {
        String s = text.replace(",", "").replace("，", "").replace("\u2212", "-").replace("－", "-")
                .replaceAll("[^\\p{Nd}.+-]", "");
        return new Money(new java.math.BigDecimal(s).movePointRight(2).longValue());
    }

    public long getValue() {
        return value;
    }
}
