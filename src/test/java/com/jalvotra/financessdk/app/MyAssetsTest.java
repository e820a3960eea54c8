package com.jalvotra.financessdk.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotra.financessdk.R;
import com.jalvotra.financessdk.app.activity.TransactionRecordActivity;
import com.jalvotra.financessdk.app.fragment.MyAssetsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppManager;
import unnamed.BillImportTestHost;

/** My assets, worked out by the stand-in's finance service from the user's trades, and the trade history. */
@RunWith(RobolectricTestRunner.class)
public class MyAssetsTest {

    @After
    public void tearDown() {
        BillImportTestHost.stop();
    }

    private static android.widget.ListAdapter rows(ListView list) {
        return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static String row(ListView list, int position) {
        android.view.View row = rows(list).getView(position, null, list);
        return ((TextView) row.findViewById(android.R.id.text1)).getText() + " | "
                + ((TextView) row.findViewById(android.R.id.text2)).getText();
    }

    @Test
    public void assetsShowWhatWasBoughtAndRedeemedAndTheRecordListsTheTrades() throws Exception {
        String token = FinanceTestSupport.signIn("13700137000");
        assertEquals(0, FinanceTestSupport.trade(token, "buy", "000198", "1000"));
        assertEquals(0, FinanceTestSupport.trade(token, "redeem", "000198", "300"));
        // a product whose sale has ended is refused
        assertEquals(409, FinanceTestSupport.trade(token, "buy", "000300", "100"));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, AppManager.createMyAssetsFragment()).commitNow();
        MyAssetsFragment assets = (MyAssetsFragment) host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        ListView list = (ListView) assets.getView().findViewById(R.id.pull_refresh_listview);
        BillImportTestHost.waitFor(() -> rows(list).getCount() > 3);

        assertEquals("总资产(元) | 1000.00", row(list, 0));
        assertEquals("账户余额(元) | 300.00", row(list, 2));
        assertEquals("余额宝货币A | 700.00  收益 0.00", row(list, 3));

        assets.getView().findViewById(R.id.tvTransactionRecord).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(TransactionRecordActivity.class.getName(), next.getComponent().getClassName());
        TransactionRecordActivity record = Robolectric.buildActivity(TransactionRecordActivity.class, next).setup().get();
        ListView trades = record.findViewById(R.id.listview);
        BillImportTestHost.waitFor(() -> rows(trades).getCount() > 1);
        assertEquals(2, rows(trades).getCount());
        assertEquals(true, row(trades, 0).startsWith("赎回 余额宝货币A  300.00 | "));
        assertEquals(true, row(trades, 1).startsWith("买入 余额宝货币A  1000.00 | "));
    }
}
