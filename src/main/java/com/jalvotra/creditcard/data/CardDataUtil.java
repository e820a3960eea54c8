package com.jalvotra.creditcard.data;

import com.jalvotra.creditcard.R;
import com.jalvotra.creditcard.bank.BankInfoView;
import com.jalvotra.creditcard.utils.BillDate;

import java.util.List;

/** What the card pages show of a card and its statements (money in cents, dates in seconds). */
public class CardDataUtil {
    private static final long DAY = 24 * 3600 * 1000L;

    /** The bank's icon (drawable bank_<bank id>), or the default bank icon. */
    public static int getBankIconById(long bankId) {
        return BankInfoView.resolveBankIcon(R.drawable.class, "bank_" + bankId);
    }

    public static int getBankIcon(BankCard card) {
        return getBankIconById(card.getBankId());
    }

    public static String getBankName(BankCard card) {
        Bank bank = (Bank) DbHelper.getById(Bank.class, card.getBankId());
        return bank != null ? bank.getName() : "";
    }

    public static String getCardName(BankCard card) {
        return getBankName(card);
    }

    /** The last four digits of the card's main number, or "". */
    public static String getTailNum(BankCard card) {
        CreditAccount account = card.getMainAccount();
        String number = account != null ? account.getCardNumber() : null;
        if (number == null) {
            return "";
        }
        return number.length() > 4 ? number.substring(number.length() - 4) : number;
    }

    public static String getCardTail(BankCard card) {
        return getTailNum(card);
    }

    public static int getBillDay(BankCard card) {
        return card.getBillDay();
    }

    public static int getRepayDay(BankCard card) {
        return card.getRepayDay();
    }

    public static long getCreditLimit(BankCard card) {
        CardLimit limit = card.getCardLimit();
        return limit != null ? limit.getCreditLimit() : card.getCreditLimit();
    }

    /** The latest statement of the card, or null. */
    public static Bill getLatestBill(BankCard card) {
        List bills = card.getBills();
        return bills.isEmpty() ? null : (Bill) bills.get(bills.size() - 1);
    }

    /** The statement to repay now: the latest one. */
    public static Bill getRepayBill(BankCard card) {
        return getLatestBill(card);
    }

    /** The statement's amounts in its first currency, or null. */
    public static BillInfo getBillInfo(Bill bill) {
        List infos = bill.getBillInfos();
        return infos.isEmpty() ? null : (BillInfo) infos.get(0);
    }

    public static long getBillAmount(Bill bill) {
        BillInfo info = getBillInfo(bill);
        return info != null ? info.getBalance() : 0;
    }

    private static BillInfo latestInfo(BankCard card) {
        Bill bill = getLatestBill(card);
        return bill != null ? getBillInfo(bill) : null;
    }

    /** The balance of the latest statement. */
    public static long getBalance(BankCard card) {
        BillInfo info = latestInfo(card);
        return info != null ? info.getBalance() : 0;
    }

    public static long getMinRepay(BankCard card) {
        BillInfo info = latestInfo(card);
        return info != null ? info.getMinRepay() : 0;
    }

    /** The currency sign of the latest statement, ￥ when it names none. */
    public static String getCurrencyFlag(BankCard card) {
        BillInfo info = latestInfo(card);
        Currency currency = info != null ? info.getCurrency() : null;
        return currency != null && currency.getFlag() != null ? currency.getFlag() : "￥";
    }

    public static int getDaysLeft(BankCard card) {
        return getDaysToRepay(card.getBillDay(), card.getRepayDay());
    }

    public static int getPeriodDays(BankCard card) {
        return getRepayPeriod(card.getRepayDay());
    }

    /** Days from today to the next repay day (0 on the day itself). */
    public static int getDaysToRepay(int billDay, int repayDay) {
        if (repayDay <= 0) {
            return 0;
        }
        BillDate today = new BillDate(System.currentTimeMillis());
        today.hour = 0;
        today.minute = 0;
        today.second = 0;
        BillDate repay = new BillDate(today.toMillis());
        if (today.day > repayDay) {
            repay.nextMonth();
        }
        repay.day = Math.min(repayDay, BillDate.getDaysInMonth(repay.year, repay.month));
        return (int) Math.round((repay.toMillis() - today.toMillis()) / (double) DAY);
    }

    /** The length in days of the repay period that ends on the next repay day. */
    public static int getRepayPeriod(int repayDay) {
        BillDate end = new BillDate(System.currentTimeMillis());
        if (end.day > repayDay) {
            end.nextMonth();
        }
        BillDate start = new BillDate(end.toMillis());
        start.previousMonth();
        return BillDate.getDaysInMonth(start.year, start.month);
    }

    /**
     * The bill period holding today, as the {year, month} whose bill day closes it: after the bill
     * day it is next month's; with current false, the period before it.
     */
    public static void getTimeFrame(int billDay, int[] frame, boolean current) {
        BillDate date = new BillDate(System.currentTimeMillis());
        if (date.day > billDay) {
            date.nextMonth();
        }
        if (!current) {
            date.previousMonth();
        }
        frame[0] = date.year;
        frame[1] = date.month;
    }
}
