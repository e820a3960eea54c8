package com.jalvotra.creditcard.sms;

import com.jalvotra.creditcard.data.DbHelper;

import java.util.ArrayList;

/** A card pattern of the SMS scan: its first group reads the field named groupName (see GroupRegex). */
public class RegexRule extends DbHelper {
    private String regex;
    private String groupName;

    public RegexRule() {
    }

    public RegexRule(String regex, String groupName) {
        this.regex = regex;
        this.groupName = groupName;
    }

    public String getRegex() {
        return regex;
    }

    public String getGroupName() {
        return groupName;
    }

    /** Every stored card pattern, in the order stored. */
    public static ArrayList loadRegexes() {
        return deserializeFromDb(RegexRule.class);
    }
}
