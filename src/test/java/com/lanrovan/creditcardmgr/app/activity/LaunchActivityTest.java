package com.lanrovan.creditcardmgr.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TabHost;

import com.lanrovan.creditcardmgr.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
