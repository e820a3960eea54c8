package com.jalvotra.financessdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jalvotra.financessdk.R;
import com.jalvotra.financessdk.app.activity.PersonInfoAuthActivity;
import com.lanrovan.stub.backend.StubFinance;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.BillImportTestHost;

/** The real-name check: the form, an SMS code for the phone, the confirm dialog, the stand-in's check. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoAuthTest {

    @After
    public void tearDown() {
        BillImportTestHost.stop();
    }

    /** The dialog's button with this text, as the user taps it. */
    static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aCheckedFormWithTheSmsCodePassesAndReturnsOk() throws Exception {
        FinanceTestSupport.signIn("13700137001");
        PersonInfoAuthActivity page = Robolectric.buildActivity(PersonInfoAuthActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.etName)).setText("张三");
        ((EditText) page.findViewById(R.id.etPhone)).setText("13700137001");
        ((EditText) page.findViewById(R.id.etIdCard)).setText("110105199003071239");
        ((EditText) page.findViewById(R.id.etEmail)).setText("zhang@example.com");
        ((CheckBox) page.findViewById(R.id.cxAgree)).setChecked(true);

        page.findViewById(R.id.tvGetVerify).performClick();
        BillImportTestHost.waitFor(() -> !page.findViewById(R.id.tvGetVerify).isEnabled() && StubFinance.codeFor("13700137001") != null);
        ((EditText) page.findViewById(R.id.etVerify)).setText(StubFinance.codeFor("13700137001"));

        page.findViewById(R.id.btnOk).performClick();
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.fin_sdk_txtOk)).performClick();
        BillImportTestHost.waitFor(page::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.getSharedPreferences("fin_sdk_user", Context.MODE_PRIVATE).getBoolean("user_person_temp_auth", false));
        assertEquals("张三", page.getSharedPreferences("fin_sdk_user", Context.MODE_PRIVATE).getString("user_name", null));
    }
}
