package com.jalvotra.financessdk.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.jalvotra.financessdk.R;
import com.jalvotra.financessdk.data.FundData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The fund-trading page as a fund link of the finance pages opens it. */
@RunWith(RobolectricTestRunner.class)
public class FundTradingActivityTest {

    @Test
    public void aBuyLinkOpensThePurchasePageOfItsFund() {
        FundData fund = new FundData();
        fund.setFundName("余额宝货币A");
        fund.setFundCode("000198");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FundTradingActivity.class)
                .putExtra("extra_fund", fund).putExtra("type", 1);
        FundTradingActivity page = Robolectric.buildActivity(FundTradingActivity.class, intent).setup().get();
        TextView trade = (TextView) page.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        assertEquals("Purchase 余额宝货币A", trade.getText().toString());
    }

    @Test
    public void withoutATradeTypeThePageSaysSoAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FundTradingActivity.class);
        FundTradingActivity page = Robolectric.buildActivity(FundTradingActivity.class, intent).setup().get();
        assertTrue(page.isFinishing());
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
    }
}
