package com.lanrovan.sdk.ebanklogin.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanrovan.sdk.ebanklogin.EbankHost;
import com.sdkbillimportbase.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BankBindLoader;
import unnamed.BankStatusCache;
import unnamed.LoginActuator;
import unnamed.ProviderRegistry;
import unnamed.SdkCore;

@RunWith(RobolectricTestRunner.class)
public class BankParseActivityTest {

    @Before
    public void setUp() throws Exception {
        EbankHost.start();
    }

    @After
    public void tearDown() throws Exception {
        EbankHost.stop();
    }

    @Test
    public void importOfALoggedInEntryEndsOnTheSuccessView() throws Exception {
        // The login page's request: the stand-in crawler logs the card in and imports its bills.
        final LoginActuator[] login = new LoginActuator[1];
        ProviderRegistry.getInstance().take(BankBindLoader.class).loginByAccount(1, "card", "6225880012345678", "secret",
                true, 1, "招商银行", true, null, "", 0, null).subscribe(actuator -> {
                    if (actuator != null && actuator.getEntryId() != null) login[0] = actuator;
                });
        EbankHost.settleUntil(() -> login[0] != null);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // As BillImportManager.login starts it for an entry.
        SdkCore.startBankParse(home, String.valueOf(login[0].getEntryId()), "招商银行", null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BankParseActivity parse = Robolectric.buildActivity(BankParseActivity.class, intent).setup().get();
        EbankHost.settleUntil(() -> parse.findViewById(R.id.success_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, parse.findViewById(R.id.success_view).getVisibility());
        assertEquals(View.GONE, parse.findViewById(R.id.faield_view).getVisibility());
    }

    @Test
    public void anImportCancelledBeforeTheScreenOpensShowsItsFailureAndBackLeaves() throws Exception {
        ProviderRegistry.getInstance().take(BankBindLoader.class).cancelById(42);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankParseActivity.class)
                .putExtra("key_account", "42").putExtra("key_bank", "招商银行");
        BankParseActivity parse = Robolectric.buildActivity(BankParseActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, parse.findViewById(R.id.faield_view).getVisibility());
        parse.onBackPressed();
        assertTrue(parse.isFinishing());
    }

    @Test
    public void aRetryAfterAnInterruptionNearTheTimeoutPollsAgainInsteadOfTimingOut() throws Exception {
        BankStatusCache.getInstance().setStatus("43", 883);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankParseActivity.class)
                .putExtra("key_account", "43").putExtra("key_bank", "招商银行");
        BankParseActivity parse = Robolectric.buildActivity(BankParseActivity.class, intent).setup().get();
        EbankHost.settleUntil(() -> parse.findViewById(R.id.faield_view).getVisibility() == View.VISIBLE);
        parse.pollCount = 60; // the interruption came at the 60th poll, just inside the 5 minutes
        BankStatusCache.getInstance().setStatus("43", 886); // as the restored import sets it
        parse.findViewById(R.id.interrupt_btn).performClick();
        EbankHost.settleUntil(() -> parse.pollCount != 60);
        EbankHost.settle(3);
        assertEquals(View.GONE, parse.findViewById(R.id.faield_view).getVisibility());
    }
}
