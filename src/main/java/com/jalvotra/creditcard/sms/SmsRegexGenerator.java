/*
 * Supplies the SMS scanner with its patterns by converting stored rows into the parser's regex
 * types. Card group regexes come from RegexRule, per-card bank regexes from BankRegex, currency
 * regexes from Currency, and table regexes are read directly from TM. Each method copies records
 * one to one, in iteration order. Like SmsParserHandler, it implements Parcelable without carrying
 * any state.
 */
package com.jalvotra.creditcard.sms;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalvotra.creditcard.AppLogger;
import com.jalvotra.creditcard.data.Currency;
import com.jalvotra.smsservice.parser.GroupRegex;
import com.jalvotra.smsservice.parser.RegexEntry;
import com.jalvotra.smsservice.parser.RegexProvider;
import com.jalvotra.smsservice.parser.TypedRegex;

import java.util.ArrayList;
import java.util.Iterator;

public class SmsRegexGenerator implements Parcelable, RegexProvider {

    public static final Parcelable.Creator CREATOR = new SmsRegexCreator();

    public SmsRegexGenerator() {
    }

    public SmsRegexGenerator(Parcel in) {
    }

    /**
     * Returns an empty list, not null, when RegexRule.loadRegexes returns null. Each rule becomes
     * a GroupRegex of id, pattern and group name.
     */
    @Override
    public ArrayList getCardRegexes() {
        ArrayList result = new ArrayList();
        ArrayList cardRegexList = RegexRule
                .loadRegexes();
        if (cardRegexList != null) {
            GroupRegex record = null;
            RegexRule dbRecord = null;
            Iterator iterator = cardRegexList.iterator();
            while (iterator.hasNext()) {
                dbRecord = (RegexRule) iterator.next();
                record = new GroupRegex(dbRecord.getId(),
                        dbRecord.getRegex(), dbRecord.getGroupName());
                result.add(record);
            }
        }
        return result;
    }

    /**
     * cardId is passed straight to BankRegex.getRegexInfo. Each row becomes a TypedRegex keyed by
     * its bank id and type, with that row's pattern.
     */
    @Override
    public ArrayList getBankRegexes(long cardId) {
        ArrayList result = new ArrayList();
        ArrayList bankRegexList = BankRegex
                .getRegexInfo(cardId);
        if (bankRegexList != null) {
            TypedRegex record = null;
            BankRegex dbRecord = null;
            Iterator iterator = bankRegexList.iterator();
            while (iterator.hasNext()) {
                dbRecord = (BankRegex) iterator.next();
                record = new TypedRegex(dbRecord.getBankId(),
                        dbRecord.getType(), dbRecord.getRegex());
                result.add(record);
            }
        }
        return result;
    }

    /**
     * Unlike the other three getters, this one returns null rather than an empty list when
     * Currency.getRegexCurrencies returns null. Callers must therefore handle both null and empty
     * results.
     */
    @Override
    public ArrayList getCurrencyRegexes() {
        ArrayList regexCurs = Currency.getRegexCurrencies();
        if (regexCurs != null) {
            ArrayList result = new ArrayList();
            Iterator iterator = regexCurs.iterator();
            RegexEntry record = null;
            Currency c = null;
            while (iterator.hasNext()) {
                c = (Currency) iterator.next();
                record = new RegexEntry(c.getId(), c.getRegex());
                result.add(record);
            }
            return result;
        }
        return null;
    }

    /**
     * Reads id, e and g from every TM row. The result is an empty list when the table has no rows
     * or the cursor is null.
     */
    @Override
    public ArrayList getTableRegexes() {
        ArrayList result = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = AppLogger
                    .getHelper()
                    .getDatabase()
                    .rawQuery(
                            new StringBuilder(
                                    "select id, e, g from TM")
                                    .toString(), null);
            if (cursor != null && cursor.moveToFirst()) {
                RegexEntry record = null;
                long id;
                String regex;
                do {
                    id = cursor.getLong(cursor
                            .getColumnIndex("id"));
                    // 获取到对应的正则表达式
                    regex = cursor
                            .getString(cursor.getColumnIndex("g"));
                    // g is preferred. e is used when g is null, empty or only whitespace; for
                    // example, g = "  " falls back to e. Whatever e holds, even null, goes into
                    // the entry.
                    if (regex == null || regex.trim().length() == 0) {
                        regex = cursor.getString(cursor
                                .getColumnIndex("e"));
                    }
                    record = new RegexEntry(id, regex);
                    result.add(record);
                } while (cursor.moveToNext());
            }
        } finally {
            // The cursor is closed in finally even if reading a row throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, matching the Parcel constructor, which reads nothing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
