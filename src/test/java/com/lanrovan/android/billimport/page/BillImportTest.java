package com.lanrovan.android.billimport.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrovan.android.BillImportNeutronService;
import com.lanrovan.android.R;
import com.lanrovan.android.billimport.page.adapter.ManualChargeActivity;
import com.lanrovan.android.sdkloanlogin.page.SllEditLoanActivity;
import com.lanrovan.android.sdkmanuallogin.page.SmlManualCardDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.BillImportTestHost;
import unnamed.NeutronError;
import unnamed.RouterCallback;

@RunWith(RobolectricTestRunner.class)
public class BillImportTest {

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

    @Before
    public void setUp() throws Exception {
        BillImportTestHost.start();
    }

    @After
    public void tearDown() {
        BillImportTestHost.stop();
    }

    private static void texts(View view, List<String> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void hubOffersMailboxAndManualEntryAndBackReportsCancel() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Intent page = new BillImportNeutronService().openBillImportActivity(home, "need_skip=false", callback);
        final BillImportActivity hub = Robolectric.buildActivity(BillImportActivity.class, page).setup().get();
        BillImportTestHost.waitFor(() -> hub.findViewById(R.id.bank_progressbar).getVisibility() == View.GONE);

        RecyclerView list = hub.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> shown = new ArrayList<>();
        texts(list, shown);
        assertTrue(shown.toString(), shown.contains("邮箱导入"));
        assertTrue(shown.toString(), shown.contains("@qq.com"));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.manualcharge).getVisibility());

        hub.findViewById(R.id.manualcharge).performClick();
        assertEquals(ManualChargeActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        // a moment later the user goes back without importing
        final long later = System.currentTimeMillis() + 600;
        BillImportTestHost.waitFor(() -> System.currentTimeMillis() > later);
        hub.findViewById(R.id.import_back_iv).performClick();
        assertTrue(reported[0], reported[0].contains("667"));
        assertTrue(hub.isFinishing());
    }

    @Test
    public void hubOpenedWithoutBankImportListsNoBanks() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Intent page = new BillImportNeutronService().openBillImportActivity(home, "need_bank_import=false", callback);
        final BillImportActivity hub = Robolectric.buildActivity(BillImportActivity.class, page).setup().get();
        BillImportTestHost.waitFor(() -> hub.findViewById(R.id.bank_progressbar).getVisibility() == View.GONE);
        BillImportTestHost.waitForReplies();

        RecyclerView list = hub.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> shown = new ArrayList<>();
        texts(list, shown);
        assertTrue(shown.toString(), shown.contains("邮箱导入"));
        assertFalse(shown.toString(), shown.contains(hub.getString(R.string.bill_import_ebank_tip)));
    }

    @Test
    public void handEntryListsLoanProductsAndABillAddedThereClosesTheHub() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Intent page = new BillImportNeutronService().openBillImportActivity(home, "", callback);
        BillImportActivity hub = Robolectric.buildActivity(BillImportActivity.class, page).setup().get();
        hub.findViewById(R.id.manualcharge).performClick();
        ManualChargeActivity manual = Robolectric.buildActivity(ManualChargeActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        // the card tab lists the banks; a bank opens the card form for it
        final ListView banks = manual.findViewById(R.id.listview);
        BillImportTestHost.waitFor(() -> banks.getAdapter() != null && banks.getAdapter().getCount() > 0);
        shadowOf(manual).clearNextStartedActivities();
        shadowOf(banks).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent card = shadowOf(manual).getNextStartedActivity();
        assertEquals(SmlManualCardDetailActivity.class.getName(), card.getComponent().getClassName());
        assertTrue(card.getStringExtra("bankName").endsWith("银行"));

        shadowOf(manual).clearNextStartedActivities();
        manual.findViewById(R.id.manual_tab_loan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView products = manual.findViewById(com.lanrovan.android.sdkloanlogin.R.id.listview);
        BillImportTestHost.waitFor(() -> products.getAdapter() != null
                && products.getAdapter().getCount() > products.getHeaderViewsCount());
        shadowOf(products).performItemClick(products.getHeaderViewsCount() + 1);
        ShadowActivity.IntentForResult form = shadowOf(manual).getNextStartedActivityForResult();
        assertEquals(SllEditLoanActivity.class.getName(), form.intent.getComponent().getClassName());
        assertEquals("车贷", form.intent.getStringExtra("product_name"));

        // the bill form saved the bill
        shadowOf(manual).receiveResult(form.intent, Activity.RESULT_OK, null);
        assertTrue(manual.isFinishing());
        assertTrue(reported[0], reported[0].contains("666"));
        assertTrue(hub.isFinishing());
    }
}
