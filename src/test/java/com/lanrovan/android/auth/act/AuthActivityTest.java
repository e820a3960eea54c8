package com.lanrovan.android.auth.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrovan.android.loginregistersdk.model.LrAccountResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AccountSession;
import unnamed.AesEncryptor;
import unnamed.AuthConfigManager;
import unnamed.AuthData;
import unnamed.AuthDataFactory;
import unnamed.AuthFileUtil;
import unnamed.AuthorizationMap;
import unnamed.EncryptUtils;
import unnamed.HostSdkManager;
import unnamed.LifecycleCallback;
import unnamed.LoginType2;
import unnamed.NeutronConfigManage;
import unnamed.NeutronError;
import unnamed.NeutronLifecycle4Auth;
import unnamed.RouteRequest;
import unnamed.SessionInfoProvider;
import unnamed.WacUserInfo;

/** The consent screen a route asks for when one business hands the user over to another. */
@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    @Before
    public void subjects() {
        HostSdkManager.getInstance().init(RuntimeEnvironment.getApplication(), new SessionInfoProvider(), null);
        AuthConfigManager.getInstance().clear();
        // The page-to-business table as the topic bus saves it.
        AuthFileUtil.writeFile("{\"card/home\":\"ccm\",\"loan/apply\":\"loan\",\"card/detail\":\"ccm\"}".getBytes(),
                AuthFileUtil.getSubjectFilePath());
        AuthConfigManager.getInstance().setAuthorizations(
                AuthConfigManager.getInstance().parseAuthorizations("{\"ccm\":[{\"targetBid\":\"shop\",\"state\":\"authorized\"}]}"));
    }

    @Test
    public void agreeingRecordsTheConsent() {
        AuthData data = AuthDataFactory.create("card/home", "loan/apply");
        assertTrue(data.valid);
        assertFalse(AuthorizationMap.isAuthorized(data.authCode));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class)
                .putExtra("auth-data", data.toJson());
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) root.getChildAt(0)).getText().toString().contains("loan"));
        root.getChildAt(1).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(AuthorizationMap.isAuthorized(data.authCode));
    }

    @Test
    public void refusingLeavesItUnauthorised() {
        AuthData data = AuthDataFactory.create("card/home", "loan/apply");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class)
                .putExtra("auth-data", data.toJson());
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(2).performClick();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(AuthorizationMap.isAuthorized(data.authCode));
    }

    /** A signed-in user's route into another business, in a build without the debug flag: consent comes first. */
    @Test
    public void aRouteIntoAnotherBusinessAsksForConsent() {
        NeutronConfigManage.getInstance().setRemoteConfig(AesEncryptor.encrypt(
                "[{\"source\":\"loan/apply\",\"needAuth\":true,\"authAction\":\"intercept\"}]", EncryptUtils.secretKey));
        LrAccountResp account = new LrAccountResp();
        account.token = "t";
        AccountSession.getInstance().replaceAccount(new WacUserInfo(account, LoginType2.NORMAL));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RouteRequest request = new RouteRequest();
        request.source = "card/home";
        request.path = "loan/apply";
        request.activity = home;
        boolean[] passed = new boolean[1];
        new NeutronLifecycle4Auth().onExecute(request, new LifecycleCallback() {
            public void onCompleted() {
                passed[0] = true;
            }

            public void onError(NeutronError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        AccountSession.getInstance().logout();
        NeutronConfigManage.getInstance().setRemoteConfig(null);

        assertFalse(passed[0]);
        assertEquals(AuthActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Within one business, or to a page of no business, no consent is needed; granted pairs pass. */
    @Test
    public void onlyCrossingBusinessesNeedsConsent() {
        assertFalse(AuthDataFactory.create("card/home", "card/detail").valid);
        assertFalse(AuthDataFactory.create("card/home", "unknown/page").valid);
        assertTrue(AuthorizationMap.isAuthorized("ccm>shop"));
        assertFalse(AuthorizationMap.isAuthorized("shop>ccm"));
    }
}
