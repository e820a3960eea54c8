package com.lanrovan.android.loginregistersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.wacai.webview.app.WacWebViewActivity;
import com.lanrovan.stub.backend.StubAccounts;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountSession;
import unnamed.AccountTestSupport;
import unnamed.UrlConfig;
import unnamed.WebUrls;

/** The headless account API that the sdk-user routes reach, against the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterNeutronServiceTest {

    private final LoginRegisterNeutronService service = new LoginRegisterNeutronService();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AccountTestSupport.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void smsCodeSignsInAndOutAndBindsANewNumber() throws Exception {
        String sent = AccountTestSupport.route(cb -> service.getLoginSMSVercode(activity, "mobNum=13800138000", cb));
        assertEquals("success", new JSONObject(sent).getString("status"));

        String code = StubAccounts.codeFor("13800138000");
        JSONObject user = new JSONObject(AccountTestSupport.route(cb -> service.loginWithSMSVercode(activity,
                "mobNum=13800138000&smsVercode=" + code, cb)));
        assertEquals("success", user.getString("status"));
        assertTrue(AccountSession.getInstance().isLoggedIn());
        assertEquals(user.getString("token"), AccountSession.getInstance().getToken());
        assertEquals(user.getLong("uid"), AccountSession.getInstance().getAccount().getUid());
        assertEquals("13800138000", AccountSession.getInstance().getAccount().getMobNum());

        assertTrue(AccountTestSupport.route(cb -> service.getSMSVercodeForBindMobileNumber(activity, "mobNum=13900139000", cb)).contains("success"));
        String bindCode = StubAccounts.codeFor("13900139000");
        assertTrue(AccountTestSupport.route(cb -> service.bindMobileNumberWithVercode(activity,
                "mobNum=13900139000&vercode=" + bindCode, cb)).contains("success"));
        assertEquals("13900139000", AccountSession.getInstance().getAccount().getMobNum());

        assertTrue(AccountTestSupport.route(cb -> service.refreshToken(activity, "", cb)).contains("success"));

        AccountTestSupport.route(cb -> service.logout(activity, "", cb));
        assertFalse(AccountSession.getInstance().isLoggedIn());
    }

    @Test
    public void aWrongCodeOrNoNumberIsRefused() throws Exception {
        AccountTestSupport.route(cb -> service.getLoginSMSVercode(activity, "mobNum=13700137000", cb));
        String code = StubAccounts.codeFor("13700137000");
        String wrong = code.equals("000000") ? "111111" : "000000";

        String answer = AccountTestSupport.route(cb -> service.loginWithSMSVercode(activity, "mobNum=13700137000&smsVercode=" + wrong, cb));
        assertTrue(answer, answer.startsWith("error:"));
        assertFalse(AccountSession.getInstance().isLoggedIn());
        assertEquals("error:mobNum 不可为空", AccountTestSupport.route(cb -> service.getLoginSMSVercode(activity, "tips=x", cb)));
        assertEquals("error:请先登录", AccountTestSupport.route(cb -> service.getSMSVercodeForBindMobileNumber(activity, "mobNum=13900139000", cb)));
    }

    @Test
    public void theProfileIsReadAndRenamedForTheSignedInAccount() throws Exception {
        AccountTestSupport.route(cb -> service.getLoginSMSVercode(activity, "mobNum=13300133000", cb));
        AccountTestSupport.route(cb -> service.loginWithSMSVercode(activity,
                "mobNum=13300133000&smsVercode=" + StubAccounts.codeFor("13300133000"), cb));

        JSONObject renamed = new JSONObject(AccountTestSupport.route(cb -> service.updateNickName(activity, "nickName=Lin", cb)));
        assertEquals("Lin", renamed.getString("newNickName"));
        assertEquals("Lin", AccountSession.getInstance().getAccount().getNickName());
        JSONObject user = new JSONObject(AccountTestSupport.route(cb -> service.fetchCurrentUserModel(activity, "", cb)));
        assertEquals("success", user.getString("status"));
        assertEquals("Lin", user.getString("nickName"));
        assertEquals("13300133000", user.getString("mobNum"));

        String tooLong = AccountTestSupport.route(cb -> service.updateNickName(activity, "nickName=abcdefghijklmnopq", cb));
        assertTrue(tooLong, tooLong.startsWith("error:"));
        assertEquals("Lin", AccountSession.getInstance().getAccount().getNickName());
    }

    @Test
    public void passwordAndMobilePagesOpenInDebugBuildsOnly() throws Exception {
        AccountTestSupport.route(cb -> service.getLoginSMSVercode(activity, "mobNum=13200132000", cb));
        AccountTestSupport.route(cb -> service.loginWithSMSVercode(activity,
                "mobNum=13200132000&smsVercode=" + StubAccounts.codeFor("13200132000"), cb));

        WebUrls.debugMode = false;
        service.changePassword(activity, "", null);
        assertEquals(activity.getString(R.string.lr_remain_login), ShadowToast.getTextOfLatestToast());

        WebUrls.debugMode = true;
        try {
            service.changePassword(activity, "", null);
            AccountTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(WacWebViewActivity.class.getName(), page.getComponent().getClassName());
            // no password set yet (signed in by SMS), so the page sets one
            assertTrue(page.getStringExtra("from_url"), page.getStringExtra("from_url").startsWith(UrlConfig.userHost + "/set_pwd_h5?"));

            service.bindMobile(activity, "", null);
            page = shadowOf(activity).getNextStartedActivity();
            assertTrue(page.getStringExtra("from_url").startsWith(UrlConfig.userHost + "/change_mob_h5?"));
        } finally {
            WebUrls.debugMode = false;
        }
    }
}
