package com.lanrovan.android.loginregistersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.wacai.webview.app.WacWebViewActivity;
import com.lanrovan.stub.backend.StubAccounts;

import org.json.JSONArray;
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
import unnamed.UrlRouter;
import unnamed.WebUrls;

/** The headless account API that the nt://sdk-user routes reach through the route table, against the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterNeutronServiceTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AccountTestSupport.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private String route(String url) throws InterruptedException {
        return AccountTestSupport.route(activity, url);
    }

    @Test
    public void smsCodeSignsInAndOutAndBindsANewNumber() throws Exception {
        String sent = route("nt://sdk-user/getLoginSMSVercode?mobNum=13800138000");
        assertEquals("success", new JSONObject(sent).getString("status"));

        String code = StubAccounts.codeFor("13800138000");
        JSONObject user = new JSONObject(route("nt://sdk-user/loginWithSMSVercode?mobNum=13800138000&smsVercode=" + code));
        assertEquals("success", user.getString("status"));
        assertTrue(AccountSession.getInstance().isLoggedIn());
        assertEquals(user.getString("token"), AccountSession.getInstance().getToken());
        assertEquals(user.getLong("uid"), AccountSession.getInstance().getAccount().getUid());
        assertEquals("13800138000", AccountSession.getInstance().getAccount().getMobNum());

        assertTrue(route("nt://sdk-user/getSMSVercodeForBindMobileNumber?mobNum=13900139000").contains("success"));
        String bindCode = StubAccounts.codeFor("13900139000");
        assertTrue(route("nt://sdk-user/bindMobileNumberWithVercode?mobNum=13900139000&vercode=" + bindCode).contains("success"));
        assertEquals("13900139000", AccountSession.getInstance().getAccount().getMobNum());

        String token = AccountSession.getInstance().getToken();
        assertTrue(route("nt://sdk-user/refreshtoken").contains("success"));
        assertFalse(token.equals(AccountSession.getInstance().getToken()));

        route("nt://sdk-user/logout");
        assertFalse(AccountSession.getInstance().isLoggedIn());
    }

    @Test
    public void aWrongCodeOrNoNumberIsRefused() throws Exception {
        route("nt://sdk-user/getLoginSMSVercode?mobNum=13700137000");
        String code = StubAccounts.codeFor("13700137000");
        String wrong = code.equals("000000") ? "111111" : "000000";

        String answer = route("nt://sdk-user/loginWithSMSVercode?mobNum=13700137000&smsVercode=" + wrong);
        assertTrue(answer, answer.startsWith("error:"));
        assertFalse(AccountSession.getInstance().isLoggedIn());
        assertEquals("error:mobNum 不可为空", route("nt://sdk-user/getLoginSMSVercode?tips=x"));
        assertEquals("error:请先登录", route("nt://sdk-user/getSMSVercodeForBindMobileNumber?mobNum=13900139000"));
    }

    @Test
    public void theProfileIsReadAndRenamedForTheSignedInAccount() throws Exception {
        AccountTestSupport.signIn(activity, "13300133000");

        JSONObject renamed = new JSONObject(route("nt://sdk-user/updateNickName?nickName=Lin"));
        assertEquals("Lin", renamed.getString("newNickName"));
        assertEquals("Lin", AccountSession.getInstance().getAccount().getNickName());
        JSONObject user = new JSONObject(route("nt://sdk-user/fetchCurrentUserModel"));
        assertEquals("success", user.getString("status"));
        assertEquals("Lin", user.getString("nickName"));
        assertEquals("13300133000", user.getString("mobNum"));
        assertTrue(route("nt://sdk-user/getuserinfo").contains("13300133000"));

        String tooLong = route("nt://sdk-user/updateNickName?nickName=abcdefghijklmnopq");
        assertTrue(tooLong, tooLong.startsWith("error:"));
        assertEquals("Lin", AccountSession.getInstance().getAccount().getNickName());
    }

    @Test
    public void theUserInfoRouteAnswersTheNickname() throws Exception {
        AccountTestSupport.signIn(activity, "13300133001");
        route("nt://sdk-user/updateNickName?nickName=Lin");
        assertEquals("Lin", new JSONObject(route("nt://sdk-user/getuserinfo")).getString("nickName"));
    }

    @Test
    public void theAgreementsAndThePrivacyVersionComeFromTheBundledCopyWhileTheServiceHasNone() throws Exception {
        JSONObject list = new JSONObject(route("nt://sdk-user/getAgreements"));
        JSONArray agreements = list.getJSONObject("data").getJSONArray("agreements");
        assertEquals("《用户协议》", agreements.getJSONObject(0).getString("agreementName"));
        // the privacy statement opens its offline page
        assertEquals("file:///android_asset/sdk-user-agreement/privacy-agreement.html", agreements.getJSONObject(1).getString("offlinePath"));
        assertEquals(1, new JSONObject(route("nt://sdk-user/getPrivacyAgreementVersion")).getInt("version"));
    }

    @Test
    public void aStartInTheTestEnvironmentKeepsTheServicesNewerPrivacyStatement() throws Exception {
        String host = UrlConfig.userHost.replace("/cd/account", "");
        WebUrls.setHosts(host + "/service", host, host + "/basic-biz/repayment", true);
        unnamed.AppConfig.appIdentifier = UrlConfig.userHost;
        try { // the sign-in module's start, as the process start runs it
            unnamed.HostSdkManager.getInstance().registerLifecycles(java.util.Collections.singletonList(unnamed.LoginHostHook.class));
            AccountTestSupport.waitFor(() -> unnamed.UserAgreementManager.getLocalPrivacyVersion() == 2);
        } finally {
            WebUrls.debugMode = false;
        }
        assertEquals(2, new JSONObject(route("nt://sdk-user/getPrivacyAgreementVersion")).getInt("version"));
        assertTrue(unnamed.UserAgreementManager.getPrivacyPageUrl().startsWith("file:/"));
    }

    @Test
    public void theAgreementRegistrationAsksToAcceptIsTheUserAgreement() throws Exception {
        JSONObject agreement = new JSONObject(route("nt://sdk-user/getAgreement"));
        assertEquals("《用户协议》", agreement.getString("agreementTitle"));
        assertTrue(agreement.getString("agreementURL").endsWith("/cd/account/agreement/user"));
    }

    @Test
    public void passwordAndMobilePagesOpenForASignedInUserInAReleaseBuild() throws Exception {
        WebUrls.debugMode = false;
        UrlRouter.with(activity).open("nt://sdk-user/changepassword", activity, null);
        AccountTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.lr_remain_login), ShadowToast.getTextOfLatestToast());

        AccountTestSupport.signIn(activity, "13200132000");
        UrlRouter.with(activity).open("nt://sdk-user/changepassword", activity, null);
        AccountTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WacWebViewActivity.class.getName(), page.getComponent().getClassName());
        // no password set yet (signed in by SMS), so the page sets one
        assertTrue(page.getStringExtra("from_url"), page.getStringExtra("from_url").startsWith(UrlConfig.userHost + "/set_pwd_h5?"));

        UrlRouter.with(activity).open("nt://sdk-user/mobile", activity, null);
        AccountTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        page = shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getStringExtra("from_url").startsWith(UrlConfig.userHost + "/change_mob_h5?"));
    }
}
