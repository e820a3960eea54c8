package com.jalvotra.financessdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalvotra.financessdk.R;
import com.jalvotra.financessdk.app.activity.MoreActivity;
import com.jalvotra.financessdk.app.activity.WebBaseActivity;
import com.jalvotra.financessdk.app.fragment.FinanceMarketFragment;
import com.lanrovan.creditcardmgr.StartProgram;
import com.lanrovan.creditcardmgr.app.activity.FinancesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BillImportTestHost;

/** The finance home as the host's finances page shows it: the market's tabs and product lists from the stand-in, settings, a product's page. */
@RunWith(RobolectricTestRunner.class)
public class FinanceHomeTest {

    @After
    public void tearDown() {
        BillImportTestHost.stop();
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    @Test
    public void theMarketListsATabsProductsByStateAndSettingsOpenFromMyAssets() throws Exception {
        FinanceTestSupport.signIn("13700137003");
        FragmentActivity host = Robolectric.buildActivity(FinancesActivity.class).setup().get();
        View home = host.getSupportFragmentManager().findFragmentById(com.lanrovan.creditcardmgr.R.id.finance_container).getView();
        RadioGroup tabs = (RadioGroup) home.findViewById(R.id.content).findViewById(R.id.rgTitleTab);
        BillImportTestHost.waitFor(() -> tabs.getChildCount() == 3);
        assertEquals("基金", ((TextView) tabs.getChildAt(1)).getText().toString());

        layout(host.getWindow().getDecorView());
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        BillImportTestHost.waitFor(() -> pager.getChildCount() > 0
                && ((ListView) pager.getChildAt(0).findViewById(R.id.pull_refresh_listview)).getCount() > 1);
        ListView list = (ListView) pager.getChildAt(0).findViewById(R.id.pull_refresh_listview);
        // money funds: the one on sale, then the one whose sale has ended
        assertEquals("在售", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        View product = list.getAdapter().getView(2, null, list);
        assertEquals("余额宝货币A", ((TextView) product.findViewById(R.id.tvTitleName)).getText().toString());
        assertEquals("2.35%", ((TextView) product.findViewById(R.id.tvText1)).getText().toString());
        assertEquals("已售罄", ((TextView) list.getAdapter().getView(4, null, list)).getText().toString());

        list.performItemClick(product, 2, 2);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(WebBaseActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(true, detail.getStringExtra("from_url").endsWith("/finance/h5/detail.action?code=000198"));

        home.findViewById(R.id.rbRightTab).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivSetting).getVisibility());
        home.findViewById(R.id.ivSetting).performClick();
        Intent more = shadowOf(host).getNextStartedActivity();
        while (more != null && !MoreActivity.class.getName().equals(more.getComponent().getClassName())) {
            more = shadowOf(host).getNextStartedActivity();
        }
        assertEquals(MoreActivity.class.getName(), more.getComponent().getClassName());
    }

    @Test
    public void aTappedProductsPageIsTitledByTheProduct() throws Exception {
        FinanceTestSupport.signIn("13700137004");
        StartProgram.run(new Intent(RuntimeEnvironment.getApplication(), FinancesActivity.class), 5);
        StartProgram.step("wait:1");
        String shown = StartProgram.describe(StartProgram.step("tap:余额宝货币A"));
        assertTrue(shown, shown.contains("/finance/h5/detail.action?code=000198 title: 余额宝货币A") // and its loading box closed
                && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}
