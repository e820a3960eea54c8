package com.jalvotra.creditcard.sms;

import com.jalvotra.creditcard.data.DbHelper;

/** An SMS the scan took (inbox id orgId, date in seconds, sender, text or summary, type). */
public class MessageRecord extends DbHelper {
    private String body;
    private long orgId;
    private long date;
    private String sender;
    private int type;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** This inbox SMS (same id and date) was taken before. */
    public boolean isExist() {
        return !query(MessageRecord.class, "orgId = ? AND date = ?",
                new String[] { String.valueOf(orgId), String.valueOf(date) }).isEmpty();
    }

    /** An SMS from the same sender at the same time was already stored under this text. */
    public boolean isSuspiciousExist() {
        return !query(MessageRecord.class, "sender = ? AND date = ? AND body = ?",
                new String[] { String.valueOf(sender), String.valueOf(date), String.valueOf(body) }).isEmpty();
    }

    /** How many stored SMS have that type (1: like a bank's, 2: not understood). */
    public static int getAnnalyzeSmsCount(int type) {
        return query(MessageRecord.class, "type = ?", new String[] { String.valueOf(type) }).size();
    }

    /** The stored SMS of that type, in the order taken. */
    public static java.util.List<MessageRecord> getAnnalyzeSms(int type) {
        return query(MessageRecord.class, "type = ?", new String[] { String.valueOf(type) });
    }

    /** Forgets what the SMS scans stored: the SMS, their trades and accounts. */
    public static void deleteSmsData() {
        deleteAll(MessageRecord.class);
        deleteAll(TradeRecord.class);
        deleteAll(AccountRecord.class);
    }
}
