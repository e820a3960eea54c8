package com.jalvotra.creditcard.sms;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.jalvotra.creditcard.AppLogger;
import com.jalvotra.creditcard.data.Bank;
import com.jalvotra.creditcard.data.DbHelper;
import com.jalvotra.smsservice.SmsPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** An insert on the app's SMS provider scans the inbox: a bank SMS becomes an account, a trade and a stored SMS. */
@RunWith(RobolectricTestRunner.class)
public class SmsScanProviderTest {

    /** The phone's inbox as the SMS service serves it. */
    public static class Inbox extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] { "_id", "address", "body", "date" });
            c.addRow(new Object[] { 7, "95588", "您尾号1234的信用卡支出100.00元，可用余额2,345.60元", 1700000000000L });
            c.addRow(new Object[] { 8, "10086", "您尾号1234的话费余额12.00元", 1700000500000L });
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void bankSmsBecomesAnAccountWithItsTradeOnce() {
        Context context = RuntimeEnvironment.getApplication();
        AppLogger.init(context);
        Robolectric.setupContentProvider(Inbox.class, "com.jalvotra.smsservice.smsProvider");
        Bank bank = new Bank("ICBC", "95555,95588");
        bank.save();
        new BankInfo(bank.getId(), 5, 25, 1000000).save();
        new BankRegex(bank.getId(), 0, "尾号\\d{4}").save();
        new RegexRule("尾号(\\d{4})", "tail").save();
        new RegexRule("(信用卡)", "credit").save();
        new RegexRule("余额([\\d,.]+)元", "balance").save();
        new RegexRule("支出([\\d,.]+)元", "trade").save();

        Uri trigger = Uri.parse("content://com.jalvotra.provider.main/sms");
        context.getContentResolver().insert(trigger, null);
        context.getContentResolver().insert(trigger, null);

        List accounts = DbHelper.deserializeFromDb(AccountRecord.class);
        assertEquals(1, accounts.size());
        AccountRecord account = (AccountRecord) accounts.get(0);
        assertEquals("1234", account.getTailNum());
        assertEquals(234560, account.getCardBalance());
        assertEquals(5, account.getBillDay());
        assertEquals(1000000, account.getCardLimit());
        List trades = DbHelper.deserializeFromDb(TradeRecord.class);
        assertEquals(1, trades.size());
        assertEquals(-10000, ((TradeRecord) trades.get(0)).getTradeMoney());
        assertEquals("bank:ICBC tail:1234 cardtype:1 type: money:10000 balance:234560",
                ((MessageRecord) DbHelper.deserializeFromDb(MessageRecord.class).get(0)).getBody());
        assertEquals(7, SmsPrefs.getLong(context, "key_sms_max_id", 0));
    }

    @Test
    public void anAmountReadWithItsUnitIsStoredAsTheAmount() {
        Context context = RuntimeEnvironment.getApplication();
        AppLogger.init(context);
        Robolectric.setupContentProvider(Inbox.class, "com.jalvotra.smsservice.smsProvider");
        Bank bank = new Bank("ICBC", "95555,95588");
        bank.save();
        new BankInfo(bank.getId(), 5, 25, 1000000).save();
        new BankRegex(bank.getId(), 0, "尾号\\d{4}").save();
        new RegexRule("尾号(\\d{4})", "tail").save();
        new RegexRule("(信用卡)", "credit").save();
        new RegexRule("支出(.+?)，", "trade").save();

        context.getContentResolver().insert(Uri.parse("content://com.jalvotra.provider.main/sms"), null);

        List trades = DbHelper.deserializeFromDb(TradeRecord.class);
        assertEquals(1, trades.size());
        assertEquals(-10000, ((TradeRecord) trades.get(0)).getTradeMoney());
    }
}
