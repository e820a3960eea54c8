package com.lanrovan.creditcardmgr.app.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanrovan.creditcardmgr.ScreenHost;
import com.lanrovan.creditcardmgr.StartProgram;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pages the app names at fixed outside hosts, opened in the test environment as a user opens them. */
@RunWith(RobolectricTestRunner.class)
public class OutsideHostPagesTest {

    @Before
    public void host() throws Exception {
        ScreenHost.start();
        ScreenHost.signIn("13800000031");
    }

    @Test
    public void faq() throws Exception {
        assertPage("/apply/action/creditCardFAQ.html title: 常见问题", QuestionWebActivity.class);
    }

    @Test
    public void onlineService() throws Exception {
        assertPage("/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&enterurl=sample_app title: 在线客服", OnlineCustomerActivity.class);
    }

    @Test
    public void changeOfPhoneNumber() throws Exception {
        assertPage("/reform/mob/change_bind_entry?lanrovanClientNav=0 title: 更换手机号", PwdMangerActivity.class, "tap:手机号");
    }

    @Test
    public void mailboxAgreement() throws Exception {
        assertPage("/protocol/email.html title: 邮箱账单协议", ImportOldEmailActivity.class, "tap:tv_protocol");
    }

    @Test
    public void settingsMoreServices() throws Exception {
        assertPage("/page/2487 title: 更多服务", SettingActivity.class, "tap:更多服务");
    }

    @Test
    public void creditGuardAgreement() throws Exception {
        assertPage("/creditguard/protocol.html title: 服务协议",
                com.lanrovan.android.creditguardsdk.activity.CgMoreBankActivity.class, "tap:手动添加", "tap:《服务协议》");
    }

    /** The screen, once the steps are taken on it and the page it opens has loaded, shows that page. */
    private static void assertPage(String page, Class<? extends Activity> screen, String... steps) throws Exception {
        StartProgram.run(ScreenHost.intent(screen), 5);
        for (String step : steps) {
            StartProgram.step(step);
        }
        String shown = StartProgram.describe(StartProgram.step("wait:2"));
        assertTrue(shown, shown.contains(page));
    }
}
