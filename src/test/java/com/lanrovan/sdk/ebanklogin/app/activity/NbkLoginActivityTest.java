package com.lanrovan.sdk.ebanklogin.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrovan.sdk.ebanklogin.BAANeutron;
import com.lanrovan.sdk.ebanklogin.EbankHost;
import com.sdkebanklogin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NbkLoginActivityTest {

    @Before
    public void setUp() throws Exception {
        EbankHost.start();
    }

    @After
    public void tearDown() {
        EbankHost.stop();
    }

    @Test
    public void loginByBankShowsTheBankAndHandsTheNewEntryToTheImport() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // As the loginByBankIdPage route builds it for BankLoginNavigator.openLoginByBankId.
        Intent intent = new BAANeutron().openLoginByBankIdPage(home,
                "bankId=1&last_activity_key=true&auto_switch_key=true", null);
        NbkLoginActivity login = Robolectric.buildActivity(NbkLoginActivity.class, intent).setup().get();
        EbankHost.settle(10);
        assertEquals("登录招商银行网银", ((TextView) login.findViewById(R.id.ctvTitle)).getText().toString());

        ((EditText) login.findViewById(R.id.etAccont)).setText("6225880012345678");
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret");
        login.findViewById(R.id.tvConfirm).performClick();
        EbankHost.settle(20);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(BankParseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("招商银行", next.getStringExtra("key_bank"));
    }
}
