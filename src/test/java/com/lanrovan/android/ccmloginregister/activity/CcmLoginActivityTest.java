package com.lanrovan.android.ccmloginregister.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ccmloginregister.R;
import com.lanrovan.creditcardmgr.ScreenHost;
import com.lanrovan.creditcardmgr.StartProgram;
import com.lanrovan.creditcardmgr.app.activity.PersonInfoActivity;
import com.lanrovan.stub.backend.StubAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AccountSession;
import unnamed.AccountTestSupport;
import unnamed.HostSdkManager;
import unnamed.LoginLauncher;
import unnamed.NeutronError;
import unnamed.RouterCallback;
import unnamed.TestEnvUrls;
import unnamed.UrlConfig;
import unnamed.UrlRouter;

@RunWith(RobolectricTestRunner.class)
public class CcmLoginActivityTest {
    @Test
    public void theLoginRouteOpensTheLoginScreenAndAnSmsCodeSignsIn() throws Exception {
        AccountTestSupport.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] answer = new String[1];
        // as LoginNavigator, LoginHostHook and the web pages ask for a login
        UrlRouter.with(host).open("nt://sdk-user/login", host, new RouterCallback() {
            @Override
            public void onDone(String result) {
                answer[0] = result;
            }

            @Override
            public void onError(NeutronError error) {
                answer[0] = "error:" + error.getMessage();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CcmLoginActivity.class.getName(), started.getComponent().getClassName());
        CcmLoginActivity login = Robolectric.buildActivity(CcmLoginActivity.class, started).setup().get();
        // the agreements the user consents to, from the bundled copy while the service has none
        TextView agreements = login.findViewById(R.id.tvProtocol);
        AccountTestSupport.agreementsShown(agreements);
        assertEquals("《用户协议》《隐私声明》", agreements.getText().toString());

        ((EditText) login.findViewById(R.id.sl_etPhoneNum)).setText("13400134000");
        login.findViewById(R.id.tv_send_verifycode).performClick();
        AccountTestSupport.waitFor(() -> StubAccounts.codeFor("13400134000") != null);
        ((EditText) login.findViewById(R.id.sl_etVerifyCode)).setText(StubAccounts.codeFor("13400134000"));
        login.findViewById(R.id.pl_checkbox_agreement).performClick();
        login.findViewById(R.id.jz_btn_login).performClick();
        AccountTestSupport.waitFor(() -> answer[0] != null);

        assertEquals("{\"status\": \"success\"}", answer[0]);
        assertTrue(AccountSession.getInstance().isLoggedIn());
        assertEquals("13400134000", AccountSession.getInstance().getAccount().getMobNum());
        assertTrue(login.isFinishing());
    }


    /** On the host version whose login screen links it (171), 快速注册 signs a new account up: the screen closes with it signed in (then the real-name check). */
    @Test
    public void registeringFromTheLoginScreenClosesItSignedIn() throws Exception {
        ScreenHost.start();
        UrlConfig.userHost = TestEnvUrls.userCenterUrl(); // the test environment's user host
        StartProgram.run(ScreenHost.intent(PersonInfoActivity.class), 5);
        ReflectionHelpers.setField(HostSdkManager.getInstance(), "versionCode", 171);
        try {
            for (String step : ("tap:立即登录;tap:密码登录;tap:快速注册;type:lr_et_phone=13900000031;tap:获取验证码;"
                    + "type:lr_et_code=sms:13900000031;type:lr_et_password=abc12345;tap:lr_btn_submit;"
                    + "type:etName=张三;type:etIDCardNum=11010519491231002X;tap:确认").split(";")) { // the real-name check a new account is asked for
                StartProgram.step(step);
            }
            Activity shown = StartProgram.step("wait:2");
            assertEquals(PersonInfoActivity.class, shown.getClass());
            assertEquals("13900000031", AccountSession.getInstance().getAccount().getMobNum());
        } finally {
            ReflectionHelpers.setField(HostSdkManager.getInstance(), "versionCode", 0);
        }
    }

    @Test
    public void smsLoginAsksForTheAgreementBeforeSending() throws Exception {
        AccountTestSupport.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginLauncher.startLogin(host, null, true, true);
        Intent started = shadowOf(host).getNextStartedActivity();
        CcmLoginActivity login = Robolectric.buildActivity(CcmLoginActivity.class, started).setup().get();

        Button loginButton = login.findViewById(R.id.jz_btn_login);
        TextView sendCode = login.findViewById(R.id.tv_send_verifycode);
        assertFalse(loginButton.isEnabled());
        ((EditText) login.findViewById(R.id.sl_etPhoneNum)).setText("13800138000");
        assertTrue(sendCode.isEnabled());
        assertFalse(loginButton.isEnabled());
        ((EditText) login.findViewById(R.id.sl_etVerifyCode)).setText("123456");
        assertTrue(loginButton.isEnabled());

        loginButton.performClick();
        assertEquals(login.getString(R.string.jz_pl_uncheck_agreement), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOldAccountIsConfirmedForLoginOrLeftForRegistering() {
        // as LoginPresenter3 opens it when the SMS login answers "oldUser"
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmAccountActivity.class)
                .putExtra("extra_user_name", "13800138000");
        ConfirmAccountActivity confirm = Robolectric.buildActivity(ConfirmAccountActivity.class, intent).setup().get();
        assertEquals("13800138000", ((TextView) confirm.findViewById(R.id.tv_user_name)).getText().toString());
        confirm.findViewById(R.id.btn_login).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertEquals(0, shadowOf(confirm).getResultIntent().getIntExtra("extra_login_mode", -1));

        CcmLoginActivity.active = true;
        ConfirmAccountActivity other = Robolectric.buildActivity(ConfirmAccountActivity.class, intent).setup().get();
        other.findViewById(R.id.btn_register).performClick();
        assertEquals(-2, shadowOf(other).getResultCode());
        assertFalse(CcmLoginActivity.active);
        assertTrue(other.isFinishing());
    }

    @Test
    public void theRealNameCheckWantsAFullAndValidIdNumberBeforeSending() {
        // as CcmLoginActivity opens it after a login whose account still needs the check
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CcmPersonVerifiedActivity.class);
        for (String[] idAndHint : new String[][]{{"11010519491231", "请输入18位有效字符"}, {"110105194912310021", "请输入正确身份证号码"}}) {
            CcmPersonVerifiedActivity check = Robolectric.buildActivity(CcmPersonVerifiedActivity.class, intent).setup().get();
            ((EditText) check.findViewById(R.id.etName)).setText("张三");
            ((EditText) check.findViewById(R.id.etIDCardNum)).setText(idAndHint[0]);
            check.findViewById(R.id.btConfirm).performClick();
            TextView hint = check.findViewById(R.id.tvIDCardHint);
            assertEquals(android.view.View.VISIBLE, hint.getVisibility());
            assertEquals(idAndHint[1], hint.getText().toString());
        }
    }

    @Test
    public void thePasswordStepAsksForThePasswordThenTheAgreement() throws Exception {
        AccountTestSupport.start();
        // as CcmLoginActivity.openSecondLoginActivity opens it
        CcmLoginSecondActivity step = Robolectric.buildActivity(CcmLoginSecondActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CcmLoginSecondActivity.class)).setup().get();
        ((EditText) step.findViewById(R.id.jz_etAccount)).setText("13800138000");
        ((EditText) step.findViewById(R.id.jz_etPassword)).setText("");
        step.findViewById(R.id.jz_btn_login).performClick();
        assertEquals(step.getString(R.string.jz_lr_empty_pwd), ShadowToast.getTextOfLatestToast());

        ((EditText) step.findViewById(R.id.jz_etPassword)).setText("secret12");
        step.findViewById(R.id.jz_btn_login).performClick();
        assertEquals(step.getString(R.string.jz_pl_uncheck_agreement), ShadowToast.getTextOfLatestToast());
    }
}
