package com.lanrovan.android.sdkmanuallogin.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.android.volley.Request;
import com.lanrovan.android.sdkmanuallogin.SdkManualLoginNeutronService;
import com.lanrovan.android.sdkmanuallogin.R;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrovan.lib.wacvolley.VolleyTools;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.BillImportTestHost;
import unnamed.NeutronError;
import unnamed.RouterCallback;
import unnamed.UrlRouter;
import unnamed.WebUrls;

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
    public void handEnteredCardIsSavedThenOpenedFromItsDetailAndDeleted() throws Exception {
        // the bank chooser answers with the bank picked
        choice(R.id.sml_bank_row).performClick();
        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(SmlChooseJustBankActivity.class.getName(), chooser.getComponent().getClassName());
        SmlChooseJustBankActivity banks = Robolectric.buildActivity(SmlChooseJustBankActivity.class, chooser).setup().get();
        ListView list = banks.findViewById(R.id.listview);
        BillImportTestHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        shadowOf(list).performItemClick(0);
        assertTrue(banks.isFinishing());
        shadowOf(form).receiveResult(chooser, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());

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

        // the card detail opens the saved card through its route, and the user deletes it
        JsonObject card;
        try (InputStream home = new URL(WebUrls.debugHost + "/cd/card/home").openStream()) {
            card = JsonParser.parseReader(new InputStreamReader(home, StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("data").getAsJsonArray("cardList").get(0).getAsJsonObject();
        }
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.with(detail).open("nt://sdk-billimport/openManualImport?id=" + card.get("id").getAsString()
                + "&bankId=3&bankName=招商银行&fullCardNum=6225880137652093&cardHolder=张三&billDay=5&repayDay=23", detail, callback);
        shadowOf(Looper.getMainLooper()).idle();
        form = Robolectric.buildActivity(SmlManualCardDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("张三", input(R.id.sml_holder_row).getText().toString());
        Request<?>[] sent = new Request<?>[1];
        VolleyTools.getDefaultRequestQueue().addRequestFinishedListener(request -> {
            if (request.getUrl().endsWith("/manual/delete")) sent[0] = request;
        });
        form.findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.sdkcreditbaseui.R.id.tvCancel).performClick();
        BillImportTestHost.waitFor(() -> reported[0].contains("671"));
        assertEquals(671, new JSONObject(reported[0]).getInt("status"));
        // the card's id goes form-encoded (Volley ends each field with "&"), as the content type says
        assertEquals("id=" + card.get("id").getAsString() + "&", new String(sent[0].getBody(), StandardCharsets.UTF_8));
        assertTrue(form.isFinishing());
    }

    @Test
    public void deletingTheDigitBeforeTheBillsPointLeavesThePoint() {
        EditText bill = input(R.id.sml_bill_row);
        bill.setText("1.");
        bill.getText().delete(0, 1);
        assertEquals(".", bill.getText().toString());
    }
}
