package com.lanrovan.android.loginregistersdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lanrovan.android.ccmloginregister.activity.CcmLoginActivity;
import com.lanrovan.android.loginregistersdk.LoginRegisterNeutronService;
import com.lanrovan.android.loginregistersdk.R;
import com.lanrovan.stub.backend.StubAccounts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountSession;
import unnamed.AccountTestSupport;
import unnamed.UrlRouter;

/** The login and register screens that the sdk-user login and register routes open. */
@RunWith(RobolectricTestRunner.class)
public class LrLoginActivityTest {

    private Activity host;

    @Before
    public void setUp() throws Exception {
        AccountTestSupport.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void registeringFromTheLoginScreenSignsInAndClosesBoth() throws Exception {
        Intent open = new LoginRegisterNeutronService().openLoginAct(host, "defAccountName=13600136000", null);
        LrLoginActivity login = Robolectric.buildActivity(LrLoginActivity.class, open).setup().get();
        assertEquals("13600136000", ((EditText) login.findViewById(R.id.lr_et_account)).getText().toString());

        login.findViewById(R.id.lr_tv_register).performClick();
        LrRegisterActivity register = follow(login, LrRegisterActivity.class);
        type(register, R.id.lr_et_phone, "13600136000");
        register.findViewById(R.id.lr_tv_send_code).performClick();
        AccountTestSupport.waitFor(() -> StubAccounts.codeFor("13600136000") != null);
        type(register, R.id.lr_et_code, StubAccounts.codeFor("13600136000"));
        type(register, R.id.lr_et_password, "secret12");
        register.findViewById(R.id.lr_btn_submit).performClick();
        AccountTestSupport.waitFor(register::isFinishing);

        assertTrue(register.isFinishing());
        assertTrue(login.isFinishing());
        assertTrue(AccountSession.getInstance().isLoggedIn());
        assertEquals("13600136000", AccountSession.getInstance().getAccount().getMobNum());
    }

    @Test
    public void aRejectedSessionLeadsThroughTheHandOverScreenToTheLoginScreen() {
        // as ApiErrorListener starts it from the application when the service rejects the token
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LrTranseMiddlewareActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LrTranseMiddlewareActivity handOver = Robolectric.buildActivity(LrTranseMiddlewareActivity.class, intent).setup().get();
        assertTrue(handOver.isFinishing());
        follow(handOver, CcmLoginActivity.class);
    }

    @Test
    public void aForgottenPasswordIsResetByPhoneFromTheLoginScreenAndThenSignsIn() throws Exception {
        AccountTestSupport.signIn(host, "13500135000");
        AccountSession.getInstance().logout();

        // the app's login screen, as the nt://sdk-user/login route opens it
        UrlRouter.with(host).open("nt://sdk-user/login", host, null);
        CcmLoginActivity login = follow(host, CcmLoginActivity.class);
        AccountTestSupport.agreementsShown(login.findViewById(com.ccmloginregister.R.id.tvProtocol));
        login.findViewById(com.ccmloginregister.R.id.tv_passsword_login).performClick();
        type(login, com.ccmloginregister.R.id.jz_etAccount, "13500135000");
        type(login, com.ccmloginregister.R.id.jz_etPassword, "newpass1");
        login.findViewById(com.ccmloginregister.R.id.pl_checkbox_agreement).performClick();
        login.findViewById(com.ccmloginregister.R.id.jz_btn_login).performClick();
        AccountTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

        login.findViewById(com.ccmloginregister.R.id.iv_forget_password).performClick();
        LrChooseFindPwdWayActivity find = follow(login, LrChooseFindPwdWayActivity.class);
        type(find, R.id.lr_et_phone, "13500135000");
        find.findViewById(R.id.lr_tv_send_code).performClick();
        AccountTestSupport.waitFor(() -> StubAccounts.codeFor("13500135000") != null);
        type(find, R.id.lr_et_code, StubAccounts.codeFor("13500135000"));
        type(find, R.id.lr_et_password, "newpass1");
        find.findViewById(R.id.lr_btn_submit).performClick();
        AccountTestSupport.waitFor(find::isFinishing);
        assertEquals(find.getString(R.string.lr_password_reset), ShadowToast.getTextOfLatestToast());

        login.findViewById(com.ccmloginregister.R.id.jz_btn_login).performClick();
        AccountTestSupport.waitFor(login::isFinishing);
        assertTrue(AccountSession.getInstance().isLoggedIn());
        assertFalse(AccountSession.getInstance().getToken().isEmpty());
        // a password sign-in is offered again in the account list of the password step
        assertTrue(AccountTestSupport.route(host, "nt://sdk-user/getHistoryAccounts").contains("13500135000"));
    }
}
