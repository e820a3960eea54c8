package com.lanrovan.android.sdkemaillogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanrovan.android.sdkemaillogin.activity.ErMailParseActivity;
import com.lanrovan.android.sdkemaillogin.activity.ErNewMailAddActivity;
import com.lanrovan.android.sdkemaillogin.activity.ErPraseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BillImportTestHost;
import unnamed.EmailRemoteApi;
import unnamed.EmailStatusPresenter;
import unnamed.UrlRouter2;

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

    /** An import task, as BillImportManager.login opens it for a mailbox, is followed on the parse screen to its end. */
    @Test
    public void anImportTaskIsFollowedToItsResult() throws Exception {
        String[] tid = new String[1];
        EmailRemoteApi.getInstance().loginMail("wang@126.com", "secret", null, true,
                r -> tid[0] = r.getJson().optString("tid"), null);
        BillImportTestHost.waitFor(() -> tid[0] != null);
        // the import store holds the mailbox as parsing, as its sign-in left it (RefreshTopView lists such accounts)
        unnamed.EmailImportManager.getInstance().getImportStore().setImportState("wang@126.com", 886);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter2.openUrl(home, "nt://sdk-email-login/startParse?tid=" + tid[0] + "&email=wang@126.com");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ErPraseActivity.class.getName(), intent.getComponent().getClassName());
        ErPraseActivity parse = Robolectric.buildActivity(ErPraseActivity.class, intent).setup().get();
        View failed = parse.findViewById(R.id.faield_view);
        BillImportTestHost.waitFor(() -> failed.isShown());
        assertEquals(View.GONE, parse.findViewById(R.id.success_view).getVisibility());
    }
}
