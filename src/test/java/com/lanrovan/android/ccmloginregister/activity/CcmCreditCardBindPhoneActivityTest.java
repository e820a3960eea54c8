package com.lanrovan.android.ccmloginregister.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ccmloginregister.R;
import com.lanrovan.android.ccmloginregister.CcmLoginNeutronService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountTestSupport;

@RunWith(RobolectricTestRunner.class)
public class CcmCreditCardBindPhoneActivityTest {

    @Test
    public void bindingAPhoneOffersSkipAndNeedsAFullNumberAndTheAgreement() throws Exception {
        AccountTestSupport.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CcmCreditCardBindPhoneActivity bind = Robolectric.buildActivity(CcmCreditCardBindPhoneActivity.class,
                new CcmLoginNeutronService().gotoBindPhoneNum(host, "isShowSkip=true", null)).setup().get();
        assertEquals(View.VISIBLE, bind.findViewById(R.id.skip).getVisibility());
        assertEquals(View.GONE, bind.findViewById(R.id.back).getVisibility());

        Button confirm = bind.findViewById(R.id.btn_confirm);
        ((EditText) bind.findViewById(R.id.sl_etVerifyCode)).setText("123456");
        ((EditText) bind.findViewById(R.id.sl_etPhoneNum)).setText("1380013");
        assertFalse(confirm.isEnabled());
        ((EditText) bind.findViewById(R.id.sl_etPhoneNum)).setText("13800138000");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        assertEquals(bind.getString(R.string.jz_pl_uncheck_agreement), ShadowToast.getTextOfLatestToast());
    }
}
