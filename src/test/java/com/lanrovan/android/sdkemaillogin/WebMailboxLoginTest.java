package com.lanrovan.android.sdkemaillogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.lanrovan.webview.app.WacWebViewFragment;
import com.lanrovan.android.sdkemaillogin.activity.ErBindEmailWebviewActivity;
import com.lanrovan.android.sdkemaillogin.activity.ErMailParseActivity;
import com.lanrovan.android.sdkemaillogin.service.ErBoundEmailService;
import com.lanrovan.creditcardmgr.ScreenHost;
import com.lanrovan.creditcardmgr.StartProgram;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;
import com.lanrovan.stub.backend.StubBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import unnamed.BillImportTestHost;
import unnamed.EmailLoginConfig;
import unnamed.EmailRemoteApi;
import unnamed.NeutronError;
import unnamed.PreferenceCache;
import unnamed.RouterCallback;
import unnamed.UrlRouter;

/** A bound mailbox that the mail config marks for web login logs in again on its page, embedded in the caller's screen. */
@RunWith(RobolectricTestRunner.class)
public class WebMailboxLoginTest {

    @After
    public void tearDown() {
        BillImportTestHost.stop();
    }

    @Test
    public void autoLoginOfAWebLoginMailboxShowsItsLoginPage() throws Exception {
        ScreenHost.start();
        ScreenHost.signIn("13800000041");
        String account = "zhang@qq.com";
        // Bound on the mail service as the mailbox form does, with the password its web login saved.
        final boolean[] bound = {false};
        EmailRemoteApi.getInstance().loginMail(account, "secret", null, true, response -> bound[0] = true, new WacErrorListener() {
            public void onErrorResponse(WacError error) {
            }
        });
        PreferenceCache.put("WEB_FOREVER_OTHER_PWD" + account, "{\"account\":\"" + account + "\",\"pwd\":\"secret\"}");
        BillImportTestHost.waitFor(() -> bound[0]);
        // The host's sign-in: the mailbox SDK syncs the bound mailboxes and the mail config.
        new EmailLoginConfig().getHostLifecycleCallback().onUserLogon();
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ErBoundEmailService.class.getName(), sync.getComponent().getClassName());
        Robolectric.buildService(ErBoundEmailService.class, sync).create().startCommand(0, 1);
        BillImportTestHost.waitFor(() -> PreferenceCache.get("bound_email_json", "").contains(account)
                && PreferenceCache.get("web_email_list", "").contains("qq.com"));

        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final String[] result = {null};
        UrlRouter.with(caller).open("nt://sdk-email-login/startEmailLoginAuto?email=" + account, caller, new RouterCallback() {
            public void onDone(String code) {
                result[0] = "done";
            }

            public void onError(NeutronError error) {
                result[0] = String.valueOf(error);
            }
        });
        BillImportTestHost.waitFor(() -> result[0] != null);
        assertEquals("done", result[0]);
        shadowOf(Looper.getMainLooper()).idle();

        WacWebViewFragment login = (WacWebViewFragment) caller.getSupportFragmentManager().findFragmentByTag("tag_email_" + account);
        assertNotNull(login);
        WebView web = findWebView(login.getView());
        ShadowWebView page = shadowOf(web);
        BillImportTestHost.waitFor(() -> page.getLastLoadedUrl() != null);
        // The SDK first loads its blank proxy page; once that page answers the bridge check, the login page follows.
        assertEquals("file:///android_asset/blank.html", page.getLastLoadedUrl());
        page.getWebViewClient().onPageFinished(web, "file:///android_asset/blank.html");
        BillImportTestHost.waitFor(() -> page.getLastEvaluatedJavascriptCallback() != null);
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        String url = "http://127.0.0.1:" + StubBackend.port() + "/mail/weblogin/qq.com?&is_web_email_login=qq.com"
                + "&is_web_email_login_from_fragment=1&web_email=" + account;
        BillImportTestHost.waitFor(() -> url.equals(page.getLastLoadedUrl()));
        assertEquals(url, page.getLastLoadedUrl());
    }

    /** A QQ mailbox bound on its web page is handed to the mail service, and its parse ends with no bills found. */
    @Test
    public void aQqMailboxBoundOnItsWebPageIsParsedToItsEnd() throws Exception {
        BillImportTestHost.start();
        Intent bind = new Intent().putExtra("qq_email_username", "zhou@qq.com").putExtra("qq_email_pwd", "secret");
        ErBindEmailWebviewActivity page = Robolectric.buildActivity(ErBindEmailWebviewActivity.class, bind).setup().get();
        Intent[] parse = new Intent[1];
        BillImportTestHost.waitFor(() -> (parse[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(ErMailParseActivity.class.getName(), parse[0].getComponent().getClassName());

        ErMailParseActivity parsing = Robolectric.buildActivity(ErMailParseActivity.class, parse[0]).setup().get();
        String noBills = parsing.getString(com.lanrovan.android.sdkemaillogin.R.string.er_parse_bill_failure);
        BillImportTestHost.waitFor(() -> StartProgram.describe(parsing).contains(noBills));
        String screen = StartProgram.describe(parsing);
        assertTrue(screen, screen.contains("zhou@qq.com") && screen.contains(noBills));
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
