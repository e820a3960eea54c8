package com.lanrovan.android.sdkemaillogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lanrovan.android.sdkemaillogin.activity.ErMailParseActivity;
import com.lanrovan.android.sdkemaillogin.activity.ErNewMailAddActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.BillImportTestHost;
import unnamed.EmailRemoteApi;
import unnamed.EmailStatusPresenter;

@RunWith(RobolectricTestRunner.class)
public class EmailRefreshNeutronServiceTest {

    @Before
    public void setUp() throws Exception {
        BillImportTestHost.start();
    }

    @After
    public void tearDown() {
        BillImportTestHost.stop();
    }

    @Test
    public void aBoundMailboxIsLoggedInAgainWithoutItsPasswordAndParsed() throws Exception {
        // The mailbox was bound earlier: the service holds it and its parse screen kept it in the list.
        boolean[] bound = new boolean[1];
        EmailRemoteApi.getInstance().loginMail("li@126.com", "secret", null, true, r -> bound[0] = true, null);
        BillImportTestHost.waitFor(() -> bound[0]);
        EmailStatusPresenter parsed = new EmailStatusPresenter();
        parsed.email = "li@126.com";
        parsed.syncBoundEmails();

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // As RefreshTextLayout opens nt://sdk-email-login/getEmailLoginPage for a mailbox to refresh.
        new EmailRefreshNeutronService().startRefreshEmail(home, "email=li@126.com&password=wswcxykgj", null);
        ErNewMailAddActivity add = Robolectric.buildActivity(ErNewMailAddActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        Intent[] next = new Intent[1];
        BillImportTestHost.waitFor(() -> (next[0] = shadowOf(add).getNextStartedActivity()) != null);
        assertEquals(ErMailParseActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("li@126.com", next[0].getStringExtra("key_email"));
        assertTrue(next[0].getStringExtra("tid").length() > 0);
    }
}
