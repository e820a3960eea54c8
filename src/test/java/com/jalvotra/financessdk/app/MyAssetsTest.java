package com.jalvotra.financessdk.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotra.financessdk.R;
import com.jalvotra.financessdk.app.activity.TransactionRecordActivity;
import com.jalvotra.financessdk.app.fragment.MyAssetsFragment;
import com.lanrovan.creditcardmgr.app.activity.FinanceAssetActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppManager;
import unnamed.BillImportTestHost;
import unnamed.WebUrls;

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

    /** The app's finance-assets page gets its fragment through the asset route: the assets of what was bought. */
    @Test
    public void theFinanceAssetsPageShowsTheAssetsOfWhatWasBought() throws Exception {
        String token = FinanceTestSupport.signIn("13700137002");
        assertEquals(0, FinanceTestSupport.trade(token, "buy", "000198", "600"));

        FinanceAssetActivity page = Robolectric.buildActivity(FinanceAssetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FinanceAssetActivity.class)).setup().get();
        BillImportTestHost.waitFor(() -> page.getCurrentFragment() instanceof MyAssetsFragment);
        ListView list = (ListView) page.getCurrentFragment().getView().findViewById(R.id.pull_refresh_listview);
        BillImportTestHost.waitFor(() -> row(list, 0).endsWith("600.00"));
        assertEquals("总资产(元) | 600.00", row(list, 0));
    }

    @Test
    public void offlineWithNothingKeptTheAssetsShowPlaceholdersAndTheNoNetworkNotice() throws Exception {
        FinanceTestSupport.signIn("13700137001");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WebUrls.setHosts("http://127.0.0.1:9/service", "http://127.0.0.1:9", "http://127.0.0.1:9", false);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, AppManager.createMyAssetsFragment()).commitNow();
        ListView list = (ListView) host.getSupportFragmentManager().findFragmentById(android.R.id.content)
                .getView().findViewById(R.id.pull_refresh_listview);
        TextView notice = (TextView) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
        BillImportTestHost.waitFor(() -> notice.getVisibility() == View.VISIBLE);

        assertEquals("网络未连接，资产未更新", notice.getText().toString());
        assertEquals("总资产(元) | - - -", row(list, 0));
    }
}
