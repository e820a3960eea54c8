package com.lanrovan.android.sdkmanuallogin.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.lanrovan.android.sdkmanuallogin.SdkManualLoginNeutronService;
import com.lanrovan.android.sdkmanuallogin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.BillImportTestHost;
import unnamed.NeutronError;
import unnamed.RouterCallback;

@RunWith(RobolectricTestRunner.class)
public class SmlManualCardTest {

    private final String[] reported = new String[1];
    private final RouterCallback callback = new RouterCallback() {
        @Override
        public void onDone(String code) {
            reported[0] = code;
        }

        @Override
        public void onError(NeutronError error) {
            reported[0] = "error:" + error.getMessage();
        }
    };
    private SmlManualCardDetailActivity form;

    @Before
    public void setUp() throws Exception {
        BillImportTestHost.start();
        Activity cards = Robolectric.buildActivity(Activity.class).setup().get();
        Intent page = new SdkManualLoginNeutronService().openManualCardImport(cards, "", callback);
        form = Robolectric.buildActivity(SmlManualCardDetailActivity.class, page).setup().get();
    }

    @After
    public void tearDown() {
        BillImportTestHost.stop();
    }

    private void pickDay(View row, int day) {
        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        ViewGroup column = (ViewGroup) root.getChildAt(0);
        ((NumberPicker) column.getChildAt(1)).setValue(day);
        ((Button) column.getChildAt(2)).performClick();
    }

    private EditText input(int row) {
        return (EditText) form.findViewById(row).findViewById(R.id.sml_row_input);
    }

    private View choice(int row) {
        return form.findViewById(row).findViewById(R.id.sml_row_value);
    }

    @Test
    public void handEnteredCardIsSavedAndReported() throws Exception {
        // the bank chooser answers with the bank picked
        choice(R.id.sml_bank_row).performClick();
        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(SmlChooseJustBankActivity.class.getName(), chooser.getComponent().getClassName());
        shadowOf(form).receiveResult(chooser, 261, new Intent().putExtra("BANK_NAME", "招商银行").putExtra("BANK_ID", 3L));

        input(R.id.sml_card_no_row).setText("6225880137652093");
        input(R.id.sml_holder_row).setText("张三");
        pickDay(choice(R.id.sml_bill_day_row), 5);
        pickDay(choice(R.id.sml_repay_day_row), 5);
        form.findViewById(R.id.btnSave).performClick();
        assertEquals("账单日和还款日不能为同一天", ShadowToast.getTextOfLatestToast());

        pickDay(choice(R.id.sml_repay_day_row), 23);
        form.findViewById(R.id.btnSave).performClick();
        BillImportTestHost.waitFor(() -> reported[0] != null);
        assertEquals(ShadowToast.getTextOfLatestToast(), "SML_IMPORT_SUCCESS", reported[0]);
        assertTrue(form.isFinishing());
    }
}
