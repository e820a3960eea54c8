package com.lanrovan.android.ccmloginregister.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.ccmloginregister.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountTestSupport;

@RunWith(RobolectricTestRunner.class)
public class CcmBindPhoneActivityTest {

    @Test
    public void aNumberOfTheWrongLengthOrAMissingCodeIsNotSent() throws Exception {
        AccountTestSupport.start();
        // as LoginPresenter3 opens it after a login without a bound phone
        CcmBindPhoneActivity bind = Robolectric.buildActivity(CcmBindPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CcmBindPhoneActivity.class)).setup().get();

        ((EditText) bind.findViewById(R.id.sl_etPhoneNum)).setText("1380013800");
        bind.findViewById(R.id.tv_send_verifycode).performClick();
        assertEquals(bind.getString(R.string.jz_lr_phonenum_error), ShadowToast.getTextOfLatestToast());

        bind.findViewById(R.id.btn_bind).performClick();
        assertEquals(bind.getString(R.string.jz_lr_verifycode_sms), ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());
    }
}
