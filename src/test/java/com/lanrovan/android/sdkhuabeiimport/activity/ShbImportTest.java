package com.lanrovan.android.sdkhuabeiimport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanrovan.android.sdkhuabeiimport.data.ShbBilltatus;
import com.lanrovan.creditcardmgr.ScreenHost;
import com.lanrovan.creditcardmgr.StartProgram;
import com.lanrovan.creditcardmgr.app.activity.CardDetailNextActivity;
import com.sdkhuabeilogin.R;

import java.io.File;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import unnamed.BillImportTestHost;
import unnamed.HuabeiNavigator;
import unnamed.NeutronError;
import unnamed.RouterCallback;

@RunWith(RobolectricTestRunner.class)
public class ShbImportTest {

    private final String[] reported = new String[1];
    private final RouterCallback callback = new RouterCallback() {
        @Override
        public void onDone(String code) {
            reported[0] = "done:" + code;
        }

        @Override
        public void onError(NeutronError error) {
            reported[0] = "error";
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

    @Test
    public void recognisedBillIsShownAndFinishingClosesTheImport() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Intent page = new HuabeiNavigator().startHuabeiImportPage(home, "", callback);
        ShbImportActivity importer = Robolectric.buildActivity(ShbImportActivity.class, page).setup().get();
        assertEquals(View.VISIBLE, importer.findViewById(R.id.shb_go_pick_photo).getVisibility());
        assertEquals(View.VISIBLE, importer.findViewById(R.id.shb_munual_inputbill).getVisibility());

        // the crawler read the screenshot: limit and amount due
        importer.onStatusLoaded(new ShbBilltatus().fromJson("{\"success\":true,\"limitAmount\":\"8000.00\",\"repayAmount\":\"1234.56\"}"));
        Intent shown = shadowOf(importer).getNextStartedActivityForResult().intent;
        ShbParseResultActivity result = Robolectric.buildActivity(ShbParseResultActivity.class, shown).setup().get();
        assertEquals(View.VISIBLE, result.findViewById(R.id.shb_parse_succview).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.shb_parse_failview).getVisibility());
        assertEquals("8000.00", ((TextView) result.findViewById(R.id.shb_import_success_middle_limit)).getText().toString());
        assertEquals("1234.56", ((TextView) result.findViewById(R.id.shb_import_success_middle_rapey)).getText().toString());

        result.findViewById(R.id.shb_ok).performClick();
        assertTrue(result.isFinishing());
        assertEquals("done:", reported[0]);
        shadowOf(importer).receiveResult(shown, shadowOf(result).getResultCode(), null);
        assertTrue(importer.isFinishing());
        // the page's banner request comes back before the test ends
        final long until = System.currentTimeMillis() + 1000;
        BillImportTestHost.waitFor(() -> System.currentTimeMillis() > until);
    }

    /** A bill screenshot picked from the gallery is read: the result page shows its amounts, and after 完成 the home lists the credit line. */
    @Test
    public void aBillScreenshotIsReadAndItsCreditLineListed() throws Exception {
        ScreenHost.signIn("13800000062");
        ScreenHost.clearCards();
        System.setProperty("photo", new File(getClass().getResource("/photos/credit-line-bill.png").toURI()).getPath());
        try {
            ScreenHost.waitForText(StartProgram.run(StartProgram.intentFor("", ""), 5), "添加信用卡");
            StartProgram.step("open:nt://sdk-huabei-login/startHuabeiImportPage");
            StartProgram.step("tap:从相册选择账单截图");
            Activity shown = StartProgram.step("tap:提交识别");
            for (int i = 0; i < 30 && !(shown instanceof ShbParseResultActivity); i++) { // while the picture is read
                shown = StartProgram.step("wait:1");
            }
            String result = StartProgram.describe(shown);
            assertTrue(result, result.contains("识别成功") && result.contains("8000.00") && result.contains("2345.67"));
            String home = ScreenHost.waitForText(StartProgram.step("tap:完成"), "2345.67");
            assertTrue(home, home.contains("screen: CreditCardMgrMainActivity") && home.contains("花呗"));
        } finally {
            System.clearProperty("photo");
        }
    }

    /**
     * A credit line entered by hand is saved as a card of its kind, listed with the user's cards; a bill entered again
     * from the card's refresh updates it, listed and totalled alone, and the card opens on its detail.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts take their real size, as on a device
    public void aCreditLineEnteredByHandIsListedWithTheCards() throws Exception {
        ScreenHost.signIn("13800000061");
        ScreenHost.clearCards();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ShbImportActivity importer = Robolectric.buildActivity(ShbImportActivity.class,
                new HuabeiNavigator().startHuabeiImportPage(home, "", callback)).setup().get();
        importer.findViewById(R.id.shb_munual_inputbill).performClick();
        View form = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((RadioButton) form.findViewById(R.id.shb_repayday_10_rb)).setChecked(true);
        EditText amount = (EditText) form.findViewById(R.id.shb_input_amount_et);
        amount.setText("1288.57"); // 1288.57f * 100 is 128856.99...
        amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
        BillImportTestHost.waitFor(importer::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        Activity main = StartProgram.run(StartProgram.intentFor("", ""), 5);
        String cards = ScreenHost.waitForText(main, "花呗");
        assertTrue(cards, cards.contains("花呗") && cards.contains("1288.57"));
        main.findViewById(R.id.refresh_btn).performClick();
        ShbImportActivity again = ScreenHost.open(ShbImportActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        again.findViewById(R.id.shb_munual_inputbill).performClick();
        form = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((RadioButton) form.findViewById(R.id.shb_repayday_9_rb)).setChecked(true);
        amount = (EditText) form.findViewById(R.id.shb_input_amount_et);
        amount.setText("345678.93"); // a float keeps it as 345678.9375
        amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
        cards = ScreenHost.waitForText(main, "345678.93");
        assertEquals(cards, 3, cards.split("345678\\.93", -1).length); // the card and the total
        assertTrue(cards, !cards.contains("1288.57"));
        ScreenHost.tap(main.getWindow().getDecorView(), "花呗"); // its card detail opens on it
        Activity detail = ScreenHost.open(CardDetailNextActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        String shown = ScreenHost.waitForText(detail, "¥345678.93"); // its bill listed: the amount, in the month it is due
        LocalDate due = LocalDate.now().withDayOfMonth(9).isBefore(LocalDate.now()) ? LocalDate.now().withDayOfMonth(9).plusMonths(1)
                : LocalDate.now().withDayOfMonth(9);
        assertTrue(shown, shown.contains("text: ¥345678.93\n") && shown.contains("本期应还") && shown.contains("去支付宝还款") && !shown.contains("加载失败")
                && shown.contains(String.format("text: %02d\n", due.getMonthValue())) && shown.contains("月/" + due.getYear()));
        // its repay day shows whole within the header's fixed height, under its label
        TextView repayDay = (TextView) detail.findViewById(R.id.rightBottomTv1);
        Rect seen = new Rect();
        assertTrue(shown, repayDay.getGlobalVisibleRect(seen) && seen.height() >= repayDay.getLayout().getHeight());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ScreenHost.tap(detail.getWindow().getDecorView(), "更新"); // the word beside the refresh icon takes the tap too
        BillImportTestHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(ShbImportActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutARecognisedBillTheFailureOffersAnotherTry() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ShbImportActivity importer = Robolectric.buildActivity(ShbImportActivity.class,
                new HuabeiNavigator().startHuabeiImportPage(home, "", callback)).setup().get();

        importer.onCancel();
        Intent shown = shadowOf(importer).getNextStartedActivityForResult().intent;
        ShbParseResultActivity result = Robolectric.buildActivity(ShbParseResultActivity.class, shown).setup().get();
        assertEquals(View.VISIBLE, result.findViewById(R.id.shb_parse_failview).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.shb_parse_succview).getVisibility());

        result.findViewById(R.id.shb_try_again).performClick();
        shadowOf(importer).receiveResult(shown, shadowOf(result).getResultCode(), null);
        assertTrue(!importer.isFinishing());
        assertEquals(null, reported[0]);
    }
}
