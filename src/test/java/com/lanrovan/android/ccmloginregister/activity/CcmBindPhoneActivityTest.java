package com.lanrovan.android.ccmloginregister.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ccmloginregister.R;
import com.lanrovan.stub.backend.StubAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountSession;
import unnamed.AccountTestSupport;

@RunWith(RobolectricTestRunner.class)
public class CcmBindPhoneActivityTest {

    // as LoginPresenter3 opens it after a login without a bound phone
    private static ActivityController<CcmBindPhoneActivity> open() {
        return Robolectric.buildActivity(CcmBindPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CcmBindPhoneActivity.class)).setup();
    }

    @Test
    public void aFullNumberAndItsCodeBindTheAccountWhileLeavingUnboundSignsOut() throws Exception {
        AccountTestSupport.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AccountTestSupport.signIn(host, "13600136001");
        CcmBindPhoneActivity bind = open().get();

        ((EditText) bind.findViewById(R.id.sl_etPhoneNum)).setText("1380013800");
        bind.findViewById(R.id.tv_send_verifycode).performClick();
        assertEquals(bind.getString(R.string.jz_lr_phonenum_error), ShadowToast.getTextOfLatestToast());
        bind.findViewById(R.id.btn_bind).performClick();
        assertEquals(bind.getString(R.string.jz_lr_verifycode_sms), ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());

        ((EditText) bind.findViewById(R.id.sl_etPhoneNum)).setText("13800138002");
        bind.findViewById(R.id.tv_send_verifycode).performClick();
        AccountTestSupport.waitFor(() -> StubAccounts.codeFor("13800138002") != null);
        ((EditText) bind.findViewById(R.id.sl_etVerifyCode)).setText(StubAccounts.codeFor("13800138002"));
        bind.findViewById(R.id.btn_bind).performClick();
        AccountTestSupport.waitFor(bind::isFinishing);
        assertEquals("13800138002", AccountSession.getInstance().getAccount().getMobNum());

        ActivityController<CcmBindPhoneActivity> left = open();
        left.get().onBackPressed();
        left.destroy();
        AccountTestSupport.waitFor(() -> !AccountSession.getInstance().isLoggedIn());
        assertFalse(AccountSession.getInstance().isLoggedIn());
    }

    @Test
    public void turningThePhoneKeepsTheUserSignedIn() throws Exception {
        AccountTestSupport.start();
        AccountTestSupport.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "13600136003");
        open().recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AccountSession.getInstance().isLoggedIn());
    }
}
