package com.lanrovan.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.BillImportHelper;
import unnamed.BillImportManager;
import unnamed.BillImportTestHost;
import unnamed.NeutronError;
import unnamed.PreferenceCache;
import unnamed.RouterCallback;
import unnamed.SdkInitializer2;
import unnamed.UrlRouter;

/** The home tab's refresh of one account, its progress as the status listeners get it, and its cancel. */
@RunWith(RobolectricTestRunner.class)
public class BillImportNeutronServiceTest {

    private final String[] status = new String[2];
    private final RouterCallback listener = new RouterCallback() {
        @Override
        public void onDone(String all) {
            status[0] = all;
        }

        @Override
        public void onError(NeutronError error) {
            status[0] = "error";
        }
    };

    @Before
    public void setUp() throws Exception {
        BillImportTestHost.start();
        SdkInitializer2.init();
        BillImportManager.getInstance().addListener(listener);
    }

    @After
    public void tearDown() {
        BillImportManager.getInstance().removeListener(listener);
        BillImportTestHost.stop();
    }

    private String state(String all, String account) throws Exception {
        JSONObject entry = new JSONObject(all).optJSONObject(account);
        return entry == null ? "none" : entry.getInt("status") + entry.getString("msg");
    }

    @Test
    public void aMailboxKeptForAutoRefreshIsImportedAgainAndTheImportCanBeCancelled() throws Exception {
        PreferenceCache.put("bound_email_json", "[{\"email\":\"li@126.com\",\"autoRefresh\":true}]");
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // as the home tab's refresh button starts it
        BillImportHelper.startAccountImport(home, "li@126.com", 7);
        BillImportTestHost.waitFor(() -> status[0] != null && status[0].contains("886"));
        assertEquals("886", state(status[0], "li@126.com"));

        // a mailbox whose password was not kept asks to log in again
        BillImportHelper.startAccountImport(home, "wang@163.com", 8);
        BillImportTestHost.waitFor(() -> status[0].contains("wang@"));
        assertEquals("889登录出错，请重新登录", state(status[0], "wang@163.com"));

        // the refresh bar's cancel
        UrlRouter.with(home).open("nt://sdk-billimport/removePreccess?account=li@126.com", home, null);
        UrlRouter.with(home).open("nt://sdk-billimport/getAllStatus", home, new RouterCallback() {
            @Override
            public void onDone(String all) {
                status[1] = all;
            }

            @Override
            public void onError(NeutronError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("none", state(status[1], "li@126.com"));
        assertEquals("889登录出错，请重新登录", state(status[1], "wang@163.com"));
    }
}
