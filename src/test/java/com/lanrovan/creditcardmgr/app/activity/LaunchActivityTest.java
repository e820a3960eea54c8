package com.lanrovan.creditcardmgr.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TabHost;

import com.lanrovan.creditcardmgr.ScreenHost;
import com.lanrovan.creditcardmgr.StartProgram;
import com.lanrovan.stub.backend.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AccountSession;
import unnamed.TabConstants;
import unnamed.UrlConfig;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void splashHandsOverToTheMainScreenWithHomeAndMeTabs() throws Exception {
        Activity shown = StartProgram.run(StartProgram.intentFor("", ""), 5);
        assertTrue(shown instanceof CreditCardMgrMainActivity);
        TabHost tabs = shown.findViewById(android.R.id.tabhost);
        assertEquals(2, tabs.getTabWidget().getTabCount());
        assertEquals(TabConstants.tabHome, tabs.getCurrentTabTag());
        String screen = StartProgram.describe(shown);
        assertTrue(screen, screen.contains("首页") && screen.contains("我的"));
    }

    @Test
    public void firstStartAsksForThePrivacyAgreementAndAgreeingClosesIt() throws Exception {
        StartProgram.run(StartProgram.intentFor("", ""), 5);
        Dialog privacy = ShadowDialog.getLatestDialog();
        String words = StartProgram.describe(privacy.getWindow().getDecorView());
        assertTrue(words, words.contains("用户协议与隐私保护") && words.contains("《隐私权政策》") && words.contains("不同意"));
        ScreenHost.tap(privacy.getWindow().getDecorView(), "同意");
        assertFalse(privacy.isShowing());
    }

    /** Me, 立即登录, the SMS code the stand-in sent, the real-name check: signed in, and still so once the home tab has renewed the session and the Me tab's settings were left. */
    @Test
    public void aUserSignsInWithTheSmsCodeAndStaysSignedInAcrossTheHomeRefresh() throws Exception {
        ScreenHost.start();
        UrlConfig.userHost = "http://127.0.0.1:" + StubBackend.port() + "/cd/account"; // the test environment's user host
        ScreenHost.addCard("6225880012345678", 1, "张三");
        StartProgram.run(StartProgram.intentFor("", ""), 5);
        for (String step : new String[]{"tap:我的", "tap:立即登录", "type:sl_etPhoneNum=13900000000", "tap:获取验证码",
                "type:sl_etVerifyCode=sms:13900000000", "tap:pl_checkbox_agreement", "tap:登录", "wait:3",
                "type:etName=张三", "type:etIDCardNum=11010519491231002X", "tap:确认"}) { // the real-name check a new account is asked for
            StartProgram.step(step);
        }
        String home = StartProgram.describe(StartProgram.step("tap:首页"));
        assertTrue(home, home.contains("招商银行"));
        String me = StartProgram.describe(StartProgram.step("tap:我的"));
        assertTrue(me, me.contains("139 **** 0000"));
        assertTrue(AccountSession.getInstance().isLoggedIn());
        StartProgram.step("tap:设置");
        String back = StartProgram.describe(StartProgram.step("back")); // a page of the Me tab left: the Me tab again
        assertTrue(back, back.contains("tab shown: me"));
    }
}
