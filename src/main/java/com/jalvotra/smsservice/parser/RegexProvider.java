package com.jalvotra.smsservice.parser;

import java.util.ArrayList;

/** The patterns the scanner reads SMS with (lists of GroupRegex, TypedRegex and RegexEntry). */
public interface RegexProvider {
    ArrayList getCardRegexes();

    ArrayList getBankRegexes(long bankId);

    ArrayList getCurrencyRegexes();

    ArrayList getTableRegexes();
}
