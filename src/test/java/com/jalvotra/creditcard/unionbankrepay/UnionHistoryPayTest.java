package com.jalvotra.creditcard.unionbankrepay;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.jalvotra.creditcard.AppLogger;
import com.jalvotra.creditcard.OldPagesTest;
import com.jalvotra.creditcard.R;
import com.jalvotra.creditcard.data.CreditCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Quick-pay history: one card's repayments under its bank and tail number, or all of them. */
@RunWith(RobolectricTestRunner.class)
public class UnionHistoryPayTest {

    @Test
    public void showsOneCardsRepaymentsOrAll() {
        OldPagesTest.Host host = Robolectric.buildActivity(OldPagesTest.Host.class).setup().get();
        AppLogger.init(host);
        CreditCard first = new CreditCard("6222001234", "ICBC", 50000, 1, 1700000000L);
        first.save();
        new CreditCard("6222001234", "ICBC", 12345, 1, 1710000000L).save();
        new CreditCard("4367009999", "CCB", 800, 1, 1705000000L).save();

        UnionHistoryPay card = new UnionHistoryPay(host);
        card.setUnionPayDb(first);
        host.pushView(card);
        ListView list = card.findViewById(R.id.union_history_list);
        assertEquals(2, list.getCount());
        assertEquals(12345, ((CreditCard) list.getItemAtPosition(0)).getAmount());
        assertEquals("ICBC" + host.getString(R.string.creditNo2) + "1234",
                ((TextView) card.findViewById(R.id.unionHistoryName)).getText().toString());

        UnionHistoryPay all = new UnionHistoryPay(host);
        all.setType(1);
        host.pushView(all);
        assertEquals(3, ((ListView) all.findViewById(R.id.union_history_list)).getCount());
    }
}
