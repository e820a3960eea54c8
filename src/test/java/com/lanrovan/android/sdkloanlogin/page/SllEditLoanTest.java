package com.lanrovan.android.sdkloanlogin.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrovan.android.sdkloanlogin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.BillImportTestHost;

@RunWith(RobolectricTestRunner.class)
public class SllEditLoanTest {

    private SllEditLoanActivity form;

    @Before
    public void setUp() throws Exception {
        BillImportTestHost.start();
        // what the product list hands over for a bill of the user's own kind
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SllEditLoanActivity.class)
                .putExtra("product_code", "-1").putExtra("product_name", "自定义账单");
        form = Robolectric.buildActivity(SllEditLoanActivity.class, intent).setup().get();
    }

    private EditText field(int row) {
        return form.findViewById(row).findViewById(R.id.inputEt);
    }

    private String saveAndRead() {
        form.findViewById(R.id.save_btn).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @After
    public void tearDown() {
        BillImportTestHost.stop();
    }

    @Test
    public void newBillFormAsksForEachFieldInTurn() {
        assertEquals("创建账单", ((TextView) form.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("自定义账单", field(R.id.loan_name_layout).getText().toString());
        assertTrue(field(R.id.loan_name_layout).isEnabled());

        field(R.id.loan_name_layout).setText("");
        assertEquals("请填写账单名称", saveAndRead());
        field(R.id.loan_name_layout).setText("房贷");
        assertEquals("请填写姓名", saveAndRead());
        field(R.id.your_name_layout).setText("张三");
        field(R.id.bill_money_layout).setText("50");
        assertEquals("请正确填写本期还款金额, 100～1000万", saveAndRead());
    }

    @Test
    public void aCompleteBillIsSavedOnTheServer() throws Exception {
        field(R.id.loan_name_layout).setText("房贷");
        field(R.id.your_name_layout).setText("张三");
        field(R.id.bill_money_layout).setText("1200");
        form.findViewById(R.id.repay_day_layout).findViewById(R.id.inputTv).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.repay_cycle_layout).findViewById(R.id.inputTv).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        field(R.id.periods_layout).setText("12");
        field(R.id.now_period_layout).setText("3");

        form.findViewById(R.id.save_btn).performClick();
        BillImportTestHost.waitFor(form::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    /** A form closed while its request runs leaves the next form a loading dialog of its own. */
    @Test
    public void aFormClosedWhileSavingLeavesTheNextFormItsLoading() {
        ActivityController<SllEditLoanActivity> closed = Robolectric.buildActivity(SllEditLoanActivity.class, form.getIntent()).setup();
        closed.get().onRequestStart();
        Dialog stale = ShadowDialog.getLatestDialog();
        closed.pause().stop().destroy();

        form.onRequestStart();
        assertNotSame(stale, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        form.onFinish();
    }

    @Test
    public void currentPeriodMayNotPassTheTotal() {
        field(R.id.loan_name_layout).setText("房贷");
        field(R.id.your_name_layout).setText("张三");
        field(R.id.bill_money_layout).setText("1200");
        field(R.id.periods_layout).setText("12");
        field(R.id.now_period_layout).setText("13");
        assertEquals("请正确填写当前期数, 不能超过总期数", saveAndRead());
        field(R.id.periods_layout).setText("501");
        assertEquals("请正确填写总期数, 最大500期", saveAndRead());
    }
}
