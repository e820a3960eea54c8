package com.lanrovan.creditcardmgr.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TabHost;

import com.lanrovan.creditcardmgr.ScreenHost;
import com.lanrovan.creditcardmgr.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.TabConstants;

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
}
