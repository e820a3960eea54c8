/*
 * Turns each parsed bank SMS into stored records. It saves a MessageRecord, finds or creates the
 * AccountRecord for the card's bank and tail number, adjusts that account's balance, and saves one
 * TradeRecord per trade. handle runs these steps in order, and it updates the stored highest SMS
 * id and date afterwards even when it returns early or throws. accept skips messages that are
 * already stored, and findBank maps a sender to a bank. Every query goes through the AppLogger
 * helper's database, which must be open while these methods run. The Parcelable support carries no
 * state.
 */
package com.jalvotra.creditcard.sms;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalvotra.creditcard.AppLogger;
import com.jalvotra.creditcard.data.Bank;
import com.jalvotra.smsservice.SmsPrefs;
import com.jalvotra.smsservice.parser.CardInfo;
import com.jalvotra.smsservice.parser.ParsedSms;
import com.jalvotra.smsservice.parser.SmsBank;
import com.jalvotra.smsservice.parser.SmsHandler;
import com.jalvotra.smsservice.parser.SmsItem;
import com.jalvotra.smsservice.parser.TradeInfo;

import java.util.List;

public class SmsParserHandler implements Parcelable, SmsHandler {

    public static final Parcelable.Creator CREATOR = new SmsParserCreator();

    public SmsParserHandler() {
    }

    public SmsParserHandler(Parcel in) {
    }

    /**
     * result starts at 1 and has the largest TBE id added to it. For example, a largest id of 41
     * gives 42.
     */
    private long nextAccountId() {
        // 获取最大的主帐号
        long result = 1;
        Cursor cursor = null;
        try {
            cursor = AppLogger
                    .getHelper()
                    .getDatabase()
                    .rawQuery("select max(id) as accId from TBE", null);
            if (cursor != null && cursor.moveToFirst()) {
                result += cursor.getLong(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Reads the TBG rows whose cap equals bankId and keeps only the first. Returns null when there
     * is none.
     */
    private BankInfo findBankInfo(long bankId) {
        BankInfo result = null;
        Cursor cursor = null;
        try {
            cursor = AppLogger
                    .getHelper()
                    .getDatabase()
                    .rawQuery("select * from TBG where cap=" + bankId,
                            null);
            List rawResults = BankInfo
                    .deserializeFromDb(BankInfo.class,
                            cursor);
            if (rawResults != null && rawResults.size() > 0) {
                result = (BankInfo) rawResults.get(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * isNewCard relies on an unsaved AccountRecord having a negative id, which is what
     * findOrCreateCard returns when no TBE row exists. A new account is filled in completely, and
     * the result is recorded on message.newCard. For an existing account, a reported balance
     * replaces the stored one. Otherwise the first trade's value is added: a stored 10000 plus a
     * trade value of 2500 gives 12500. The account is saved only when one of these branches
     * changed it.
     */
    private AccountRecord parseAccount(ParsedSms message, CardInfo ci) {
        // 处理该message, 读取或者创建对应的AccountRecord
        AccountRecord account = findOrCreateCard(ci.getTailNum(),
                message.bank.id);
        // 是否为新的帐户?
        boolean isNewCard = account.getId() < 0;
        message.newCard = isNewCard;
        boolean needUpdate = false;
        if (isNewCard) {
            // 新添加的帐户，需要填充所有值
            fillCardInfo(message, account);
            needUpdate = true;
        } else {
            // 已经存在的帐户，只更新更新的资金余额
            if (ci.hasBalance()) {
                account.setCardBalance(ci.getBalance(0).getValue());
                needUpdate = true;
            } else if (message.hasTrades()) {
                account.setCardBalance(account.getCardBalance()
                        + message.getTrade(0).getMoney().getValue());
                needUpdate = true;
            }
        }

        if (needUpdate) {
            // 更新帐户资金余额信息
            account.save();
        }
        return account;
    }

    /**
     * First looks for a TBE row with this bank in cab and this tail number in cad, and returns
     * that account loaded by id. Otherwise it returns a new, unsaved AccountRecord. If a TB row of
     * the same bank is joined to a TG row with this tail number, that TB id is set as the card id.
     * If not, the card id keeps its default.
     */
    private AccountRecord findOrCreateCard(String tailNum, long bankId) {
        Cursor cursor = null;
        AccountRecord result = null;
        try {
            cursor = AppLogger
                    .getHelper()
                    .getDatabase()
                    .rawQuery(
                            "select id from TBE where cab = " + bankId
                                    + " and cad = ?",
                            new String[] { String.valueOf(tailNum) });

            if (cursor != null && cursor.moveToFirst()) {
                result = (AccountRecord) AccountRecord.getById(
                        AccountRecord.class,
                        cursor.getLong(0));
                // Returning inside try still runs finally, so the cursor is closed before the
                // found account is returned.
                return result;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // 遍历TB / TG, 找出对应的记录
        result = new AccountRecord();
        try {
            cursor = AppLogger
                    .getHelper()
                    .getDatabase()
                    .rawQuery(
                            new StringBuilder("select a.id as cardId")
                                    .append(" from TB a join TG b")
                                    .append(" on b.j = ")
                                    .append("a.id and b.f = ?")
                                    .append(" where a.d = " + bankId)
                                    .toString(),
                            new String[] { String.valueOf(tailNum) });
            if (cursor != null && cursor.moveToFirst()) {
                result.setCardId(cursor.getLong(0));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Saves one TradeRecord per trade, all linked to the account id. For a new account, that id
     * was assigned in fillCardInfo. Each record gets the full SMS body, the tail number and the
     * date converted from milliseconds to seconds (1500000000000 becomes 1500000000). Nothing is
     * saved when account is null or there are no trades.
     */
    private void saveTrades(ParsedSms message,
            AccountRecord account) {
        if (message.hasTrades() && account != null) {
            TradeInfo record = null;
            for (int i = 0; i < message.getTradeCount(); ++i) {
                record = message.getTrade(i);
                TradeRecord trade = new TradeRecord();
                trade.setSmsAccountId(account.getId());
                // The stored trade money is the negated trade value, while parseAccount adds the
                // value unnegated.
                trade.setTradeMoney(-record.getMoney()
                        .getValue());
                trade.setSmsBody(message.getBody());
                trade.setTradeDate(message.getDate() / 1000);
                trade.setTailNum(message.getCardInfo().getTailNum()); 
                trade.save();
            }
        }
    }

    /**
     * Takes bill day, repay day and limit from the bank's TBG row, falling back to 1, 20 and
     * 2000000 when no row exists. The id comes from nextAccountId, so it is fixed before
     * parseAccount saves the account. If both a balance and another balance are present, the other
     * balance is written last and is the one kept.
     */
    private void fillCardInfo(ParsedSms message,
            AccountRecord account) {
        BankInfo bi = findBankInfo(
                message.bank.id);
        account.setBankId(message.bank.id);
        account.setCardName(message.bank.name);
        account.setTailNum(message.getCardInfo().getTailNum());
        account.setId(nextAccountId());
        if (bi == null) {
            account.setBillDay(1);
            account.setRepayDay(20);
            account.setCardLimit(2000000);
        } else {
            account.setBillDay(bi.getBillDay());
            account.setRepayDay(bi.getRepayDay());
            account.setCardLimit(bi.getCardLimit());
        }
        // 设置其它信息
        CardInfo ci = message.getCardInfo();
        if (ci.hasBalance()) {
            account.setCardBalance(ci.getBalance(0).getValue());
        }
        if (ci.getOtherBalanceCount() > 0) {
            account.setCardBalance(ci.getOtherBalance(0).getValue());
        }

        // Non-credit cards get limit 0 and bill day 31, overriding the values set above.
        if (!ci.isCreditCard()) {
            account.setCardLimit(0);
            account.setBillDay(31);
        }
        // Card type is set only when findOrCreateCard found no card id: 0 for a credit card and 1
        // otherwise.
        if (account.getCardId() == 0) {
            account.setCardType(ci.isCreditCard() ? 0 : 1);
        }
    }

    /**
     * Keeps two high-water marks in SmsPrefs, both defaulting to 0: the largest SMS id and the
     * largest date seen. Each is raised independently, so the two values can come from different
     * messages.
     */
    private void saveSmsCursor(SmsItem record) {
        Context context = AppLogger.getAppContext();
        long lastSmsId = SmsPrefs.getLong(context,
                "key_sms_max_id", 0);
        long lastTimestamp = SmsPrefs.getLong(context,
                "key_sms_max_date", 0);
        if (record.id > lastSmsId) {
            SmsPrefs.putLong(context, "key_sms_max_id",
                    record.id);
        }
        if (record.date > lastTimestamp) {
            SmsPrefs.putLong(AppLogger.getAppContext(),
                    "key_sms_max_date", record.date);
        }
    }

    /**
     * A negative type stops handling without storing anything. Type 0 stores a one-line summary
     * instead of the raw body, built from the bank name, tail number, card type, first trade's
     * type and amount, and first balance. Missing parts become empty strings or 0. Other types
     * keep the raw SMS body. Returning false when isSuspiciousExist finds a match makes handle
     * skip the account and trade steps.
     */
    private boolean saveMessageRecord(ParsedSms message, SmsItem record) {
        if (message.type < 0) {
            return false;
        }
        // 处理完成之后，保存短信内容，日期，短信机关
        MessageRecord smsRecord = new MessageRecord();
        if (message.type == 0) {
            String sender = "";
            long balance = 0;
            String tailNum = "";
            int cardType = 0;
            String type = "";
            long tradeAmount = 0;
            if (message.bank != null
                    && message.bank.name != null) {
                sender = message.bank.name;
            }

            CardInfo ci = message.getCardInfo();
            if (ci != null) {
                tailNum = ci.getTailNum();
                // In this summary 1 means a credit card, the reverse of the card type encoding in
                // fillCardInfo.
                cardType = ci.isCreditCard() ? 1 : 0;
                if (ci.getBalanceCount() > 0) {
                    balance = ci.getBalance(0).getValue();
                }
            }

            if (message.getTradeCount() > 0) {
                TradeInfo tradeInfo = message.getTrade(0);
                if (tradeInfo.getType() != null) {
                    type = tradeInfo.getType();
                }
                tradeAmount = tradeInfo.getMoney().getValue();
            }
            // For example, this gives "bank:B tail:1234 cardtype:1 type: money:5000 balance:0"
            // when there is no balance and the trade type is null.
            smsRecord
                    .setBody(String.format("bank:%s tail:%s cardtype:%d type:%s money:%d balance:%d",
                            sender, tailNum, cardType, type, tradeAmount, balance));
        } else {
            smsRecord.setBody(record.body);
        }
        smsRecord.setOrgId(record.id);
        // Dates are stored in seconds, the same unit saveTrades uses.
        smsRecord.setDate(record.date / 1000);
        smsRecord.setSender(record.address);
        smsRecord.setType(message.type);

        if (smsRecord.isSuspiciousExist()) {
            return false;
        }
        smsRecord.save();
        return true;
    }

    @Override
    public SmsBank findBank(String sender) {
        Bank bank = Bank.findBySender(sender);
        // Returns null when no bank matches the sender.
        return bank == null ? null : new SmsBank(bank.getId(), bank.getName());
    }

    @Override
    public boolean handle(ParsedSms message, SmsItem record) {
        // Null inputs return before the try, so saveSmsCursor does not run for them.
        if (message == null || record == null) {
            return false;
        }

        try {
            // Order matters here. The message record is saved first, and if that fails nothing
            // else runs. Card info is then required, and the account is saved before the trades so
            // that they can use its id.
            if (!saveMessageRecord(message, record)) {
                return false;
            }

            CardInfo ci = message.getCardInfo();
            if (ci == null) {
                return false;
            }

            AccountRecord account = parseAccount(message, ci);

            saveTrades(message, account);
            return true;
        } finally {
            // This runs on every path past the null check, including early returns and exceptions.
            saveSmsCursor(record);
        }
    }

    @Override
    public boolean accept(SmsItem record) {
    	// 只处理尚未保存过的短信
    	MessageRecord smsRecord = new MessageRecord();
        smsRecord.setBody(record.body);
        smsRecord.setOrgId(record.id);
        smsRecord.setDate(record.date / 1000);
        smsRecord.setSender(record.address);
        return !smsRecord.isExist();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

}
