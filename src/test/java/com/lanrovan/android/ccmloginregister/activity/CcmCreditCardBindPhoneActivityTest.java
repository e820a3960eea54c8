package com.lanrovan.android.ccmloginregister.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ccmloginregister.R;
import com.lanrovan.stub.backend.StubAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountSession;
import unnamed.AccountTestSupport;
import unnamed.UrlRouter;

@RunWith(RobolectricTestRunner.class)
public class CcmCreditCardBindPhoneActivityTest {

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void theBindPhoneRouteOffersSkipAndBindsANumberAfterItsChecks() throws Exception {
        AccountTestSupport.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AccountTestSupport.signIn(host, "13800138001");
        // as the password manager and the login screen open it
        UrlRouter.with(host).open("nt://credit-sdk-user/gotoBindPhoneNum?isShowSkip=true", host, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CcmCreditCardBindPhoneActivity bind = Robolectric.buildActivity(CcmCreditCardBindPhoneActivity.class, started).setup().get();
        assertEquals(View.VISIBLE, bind.findViewById(R.id.skip).getVisibility());
        assertEquals(View.GONE, bind.findViewById(R.id.back).getVisibility());

        Button confirm = bind.findViewById(R.id.btn_confirm);
        type(bind, R.id.sl_etVerifyCode, "123456");
        type(bind, R.id.sl_etPhoneNum, "1390013");
        assertFalse(confirm.isEnabled());
        type(bind, R.id.sl_etPhoneNum, "13900139001");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        assertEquals(bind.getString(R.string.jz_pl_uncheck_agreement), ShadowToast.getTextOfLatestToast());

        bind.findViewById(R.id.tv_send_verifycode1).performClick();
        AccountTestSupport.waitFor(() -> StubAccounts.codeFor("13900139001") != null);
        type(bind, R.id.sl_etVerifyCode, StubAccounts.codeFor("13900139001"));
        ((android.widget.CheckBox) bind.findViewById(R.id.pl_checkbox_agreement)).setChecked(true);
        confirm.performClick();
        AccountTestSupport.waitFor(bind::isFinishing);
        assertTrue(bind.isFinishing());
        assertEquals("13900139001", AccountSession.getInstance().getAccount().getMobNum());
    }
}
