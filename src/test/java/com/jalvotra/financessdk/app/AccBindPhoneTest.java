package com.jalvotra.financessdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvotra.financessdk.R;
import com.jalvotra.financessdk.app.activity.AccBindPhoneActivity;
import com.lanrovan.stub.backend.StubFinance;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.BillImportTestHost;
import unnamed.WebUrls;

/** Binding a phone to the finance account with the SMS code sent to it. */
@RunWith(RobolectricTestRunner.class)
public class AccBindPhoneTest {

    @After
    public void tearDown() {
        BillImportTestHost.stop();
    }

    @Test
    public void theCodeSentToThePhoneBindsItAndAWrongOneDoesNot() throws Exception {
        FinanceTestSupport.signIn("13700137002");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AccBindPhoneActivity.class).putExtra("ekUserPhone", "13700137002");
        AccBindPhoneActivity page = Robolectric.buildActivity(AccBindPhoneActivity.class, open).setup().get();

        page.findViewById(R.id.tvGetVerify).performClick();
        BillImportTestHost.waitFor(() -> StubFinance.codeFor("13700137002") != null && ShadowToast.getLatestToast() != null);
        assertEquals("验证码已发送至137****7002", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.etVerify)).setText("000000".equals(StubFinance.codeFor("13700137002")) ? "111111" : "000000");
        page.findViewById(R.id.btnOk).performClick();
        BillImportTestHost.waitFor(() -> page.getString(R.string.fin_sdk_txtBindPhoneError).equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) page.findViewById(R.id.etVerify)).setText(StubFinance.codeFor("13700137002"));
        page.findViewById(R.id.btnOk).performClick();
        BillImportTestHost.waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(1, page.getSharedPreferences("fin_sdk_user", Context.MODE_PRIVATE).getInt("user_phone_is_verify", 0));
    }

    @Test
    public void aCodeRequestTheServiceNeverAnswersLetsTheUserAskAgain() throws Exception {
        FinanceTestSupport.signIn("13700137002");
        WebUrls.setHosts("http://127.0.0.1:9/service", "http://127.0.0.1:9", "http://127.0.0.1:9", false);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AccBindPhoneActivity.class).putExtra("ekUserPhone", "13700137002");
        AccBindPhoneActivity page = Robolectric.buildActivity(AccBindPhoneActivity.class, open).setup().get();
        TextView getCode = page.findViewById(R.id.tvGetVerify);

        getCode.performClick();
        assertFalse(getCode.isEnabled());
        BillImportTestHost.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(page.getString(R.string.fin_sdk_txtNoNetworkPrompt), ShadowToast.getTextOfLatestToast());
        assertTrue(getCode.isEnabled());
        assertEquals(page.getString(R.string.fin_sdk_txtGetVerify), getCode.getText().toString());
    }
}
