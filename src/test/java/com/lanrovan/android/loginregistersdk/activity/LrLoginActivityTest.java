package com.lanrovan.android.loginregistersdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lanrovan.android.loginregistersdk.LoginRegisterNeutronService;
import com.lanrovan.android.loginregistersdk.R;
import com.lanrovan.stub.backend.StubAccounts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountSession;
import unnamed.AccountTestSupport;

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
        Intent next = shadowOf(from).getNextStartedActivity();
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
    public void aForgottenPasswordIsResetByPhoneAndThenSignsIn() throws Exception {
        LoginRegisterNeutronService service = new LoginRegisterNeutronService();
        AccountTestSupport.route(cb -> service.getLoginSMSVercode(host, "mobNum=13500135000", cb));
        AccountTestSupport.route(cb -> service.loginWithSMSVercode(host,
                "mobNum=13500135000&smsVercode=" + StubAccounts.codeFor("13500135000"), cb));
        AccountSession.getInstance().logout();

        LrLoginActivity login = Robolectric.buildActivity(LrLoginActivity.class,
                new LoginRegisterNeutronService().openLoginAct(host, "", null)).setup().get();
        type(login, R.id.lr_et_account, "13500135000");
        type(login, R.id.lr_et_password, "newpass1");
        login.findViewById(R.id.lr_btn_login).performClick();
        AccountTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.lr_tv_forget).performClick();
        LrChooseFindPwdWayActivity find = follow(login, LrChooseFindPwdWayActivity.class);
        type(find, R.id.lr_et_phone, "13500135000");
        find.findViewById(R.id.lr_tv_send_code).performClick();
        AccountTestSupport.waitFor(() -> StubAccounts.codeFor("13500135000") != null);
        type(find, R.id.lr_et_code, StubAccounts.codeFor("13500135000"));
        type(find, R.id.lr_et_password, "newpass1");
        find.findViewById(R.id.lr_btn_submit).performClick();
        AccountTestSupport.waitFor(find::isFinishing);
        assertEquals(find.getString(R.string.lr_password_reset), ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.lr_btn_login).performClick();
        AccountTestSupport.waitFor(login::isFinishing);
        assertTrue(AccountSession.getInstance().isLoggedIn());
        assertFalse(AccountSession.getInstance().getToken().isEmpty());
    }
}
