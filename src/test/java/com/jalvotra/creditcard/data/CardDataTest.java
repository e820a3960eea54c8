package com.jalvotra.creditcard.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalvotra.creditcard.AppLogger;
import com.jalvotra.creditcard.sms.AccountRecord;
import com.jalvotra.creditcard.sms.TradeRecord;
import com.jalvotra.creditcard.utils.BillDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the card home shows of a stored card: its latest statement and the SMS trades of a bill period. */
@RunWith(RobolectricTestRunner.class)
public class CardDataTest {

    @Before
    public void setUp() {
        AppLogger.init(RuntimeEnvironment.getApplication());
    }

    private static long seconds(int y, int m, int d) {
        BillDate date = new BillDate(0);
        date.year = y;
        date.month = m;
        date.day = d;
        date.hour = 12;
        return date.toMillis() / 1000L;
    }

    @Test
    public void cardShowsItsLatestStatementAndTailNumber() {
        BankCard card = new BankCard(3, 20, 8, 1000000);
        card.save();
        new CreditAccount(card.getId(), "6225888812345678").save();
        Bill old = new Bill(card.getId(), seconds(2024, 1, 20), seconds(2024, 2, 8));
        old.save();
        new BillInfo(old.getId(), 0, 50000, 5000).save();
        Bill latest = new Bill(card.getId(), seconds(2024, 2, 20), seconds(2024, 3, 8));
        latest.save();
        new BillInfo(latest.getId(), 0, 123400, 12340).save();

        assertEquals("5678", CardDataUtil.getTailNum(card));
        assertEquals(123400, CardDataUtil.getBalance(card));
        assertEquals(12340, CardDataUtil.getMinRepay(card));
        assertEquals("￥", CardDataUtil.getCurrencyFlag(card));
        assertEquals(50000, CardDataUtil.getBillAmount(card.getBill(2024, 1)));
        assertNull(card.getBill(2024, 3));
    }

    @Test
    public void moneyFlowCountsTheTradesOfTheBillPeriodOnly() {
        AccountRecord account = new AccountRecord();
        account.save();
        long[][] trades = { { seconds(2024, 2, 20), 1000 }, { seconds(2024, 2, 21), 2000 },
                { seconds(2024, 3, 20), 4000 }, { seconds(2024, 3, 5), -500 }, { seconds(2024, 3, 21), 8000 } };
        for (long[] t : trades) {
            TradeRecord trade = new TradeRecord();
            trade.setSmsAccountId(account.getId());
            trade.setTradeDate(t[0]);
            trade.setTradeMoney(t[1]);
            trade.save();
        }
        // The March bill (day 20) closes the trades after 20 February up to 20 March.
        assertEquals(6000, account.getMoneyFlowSum(20, 2024, 3, true));
        assertEquals(-500, account.getMoneyFlowSum(20, 2024, 3, false));
        assertEquals(15000, account.getMoneyFlowSum(-1, 0, 0, true));
    }
}
