package com.jalvotra.smsservice.parser;

/**
 * A card pattern: its first group reads one field of the SMS, named by groupName (tail, balance,
 * otherBalance, trade, tradeType or credit).
 */
public class GroupRegex extends RegexEntry {
    public final String groupName;

    public GroupRegex(long id, String regex, String groupName) {
        super(id, regex);
        this.groupName = groupName;
    }
}
