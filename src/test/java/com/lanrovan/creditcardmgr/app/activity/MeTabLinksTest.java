package com.lanrovan.creditcardmgr.app.activity;

import static org.junit.Assert.assertTrue;

import com.lanrovan.creditcardmgr.ScreenHost;
import com.lanrovan.creditcardmgr.StartProgram;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import unnamed.TestEnvUrls;
import unnamed.UrlConfig;

/** The Me page's entries and the settings' agreement links, followed as a user taps them. */
@RunWith(RobolectricTestRunner.class)
public class MeTabLinksTest {

    @Before
    public void host() throws Exception {
        ScreenHost.start();
        ScreenHost.signIn("13800000021");
        UrlConfig.userHost = TestEnvUrls.userCenterUrl(); // the test environment's user host
        StartProgram.run(ScreenHost.intent(PersonInfoActivity.class), 5);
    }

    @Test
    public void couponsOpenTheCouponList() throws Exception {
        String shown = pageAfterTapping("红包");
        assertTrue(shown, shown.contains("/coupon/list title: 红包"));
    }

    @Test
    public void cardPackageOpensMyCards() throws Exception {
        String shown = StartProgram.describe(StartProgram.step("tap:卡包"));
        assertTrue(shown, shown.contains("我的卡包"));
    }

    @Test
    public void myFinanceOpensTheFinanceHome() throws Exception {
        String shown = StartProgram.describe(StartProgram.step("tap:我的理财"));
        assertTrue(shown, shown.contains("screen: FinancesActivity") && shown.contains("理财市场"));
    }

    @Test
    public void myLoansOpenTheirPage() throws Exception {
        String shown = pageAfterTapping("我的贷款");
        assertTrue(shown, shown.contains("title: 我的贷款"));
    }

    @Test
    public void aboutUsUserAgreementLoadsTheServedPage() throws Exception {
        StartProgram.step("tap:设置");
        StartProgram.step("tap:关于我们");
        StartProgram.step("wait:2");
        String shown = pageAfterTapping("用户协议");
        assertTrue(shown, shown.contains("/cd/account/agreement/user title: 用户协议"));
    }

    @Test
    public void onlineServiceInWorkingHoursOpensItsPage() throws Exception {
        TimeZone zone = TimeZone.getDefault(); // a zone where it is now about 13:00, whatever the clock says
        TimeZone.setDefault(new SimpleTimeZone((int) (13 * 3600000L - System.currentTimeMillis() % 86400000L), "13h"));
        try {
            String shown = pageAfterTapping("在线客服");
            assertTrue(shown, shown.contains("screen: OnlineCustomerActivity") && shown.contains("title: 在线客服"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** What shows once the page that tapping TEXT opens has loaded. */
    private static String pageAfterTapping(String text) throws Exception {
        StartProgram.step("tap:" + text);
        return StartProgram.describe(StartProgram.step("wait:2"));
    }
}
