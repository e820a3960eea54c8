package com.jalvotra.creditcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotra.creditcard.data.EmailAccount;
import com.jalvotra.creditcard.sms.MessageRecord;

import com.lanrovan.stub.backend.StubBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The old shell's mailbox page: reached from the home page's mailbox button. */
@RunWith(RobolectricTestRunner.class)
public class EmailMgrTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppLogger.init(app);
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }

    private EmailMgr openFromHome(CreditcardActivity activity) {
        activity.findViewById(R.id.vEmailMgr).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (EmailMgr) activity.findViewById(R.id.llMailContainer).getParent().getParent();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeMailboxButtonListsTheBoundMailboxesAndSmsCounts() {
        new EmailAccount("zhang@example.com").save();
        MessageRecord sms = new MessageRecord();
        sms.setBody("您的信用卡本期账单");
        sms.setType(1);
        sms.save();
        CreditcardActivity activity = Robolectric.buildActivity(CreditcardActivity.class,
                new Intent(app, CreditcardActivity.class)).setup().get();

        EmailMgr page = openFromHome(activity);
        assertEquals("已绑定的邮箱，点击可导入账单", text(page, R.id.tvHint));
        LinearLayout rows = (LinearLayout) page.findViewById(R.id.llMailContainer);
        assertEquals(1, rows.getChildCount());
        assertEquals("zhang@example.com", text(rows.getChildAt(0), R.id.tvEmail));
        assertEquals("1条", text(page, R.id.tvSmsBankLike));
        assertEquals(View.VISIBLE, page.findViewById(R.id.pointLike).getVisibility());

        // The bank-like SMS list opens on the page stack with the stored SMS.
        page.findViewById(R.id.rlSmsBankLike).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup pop = (ViewGroup) activity.findViewById(R.id.pop_root);
        View list = pop.getChildAt(pop.getChildCount() - 1);
        assertEquals("疑似银行短信", text(list, R.id.tvTitle));
        assertEquals("您的信用卡本期账单",
                ((android.widget.ListView) list.findViewById(R.id.lvSms)).getAdapter().getItem(0));
    }

    @Test
    public void rebindPageDeletesTheMailboxAndTheListEmpties() {
        new EmailAccount("li@example.com").save();
        CreditcardActivity activity = Robolectric.buildActivity(CreditcardActivity.class,
                new Intent(app, CreditcardActivity.class)).setup().get();
        EmailMgr page = openFromHome(activity);
        View row = ((LinearLayout) page.findViewById(R.id.llMailContainer)).getChildAt(0);

        row.findViewById(R.id.tvRebind).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup pop = (ViewGroup) activity.findViewById(R.id.pop_root);
        EmailRebind rebind = (EmailRebind) pop.getChildAt(pop.getChildCount() - 1);
        assertEquals("li@example.com", rebind.emailInput.getText().toString());
        assertTrue(!rebind.emailInput.isEnabled());

        rebind.deleteButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, EmailAccount.getEmailCount());
        assertEquals("还没有绑定邮箱", text(page, R.id.tvHint));
    }

    @Test
    public void addedMailboxIsBoundAndItsImportEndsWithNoBillsFound() throws Exception {
        StubBackend.start(8080);
        MyApplication.webSite = "http://127.0.0.1:" + StubBackend.port();
        CreditcardActivity activity = Robolectric.buildActivity(CreditcardActivity.class,
                new Intent(app, CreditcardActivity.class)).setup().get();
        openFromHome(activity).findViewById(R.id.tvAddNew).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup pop = (ViewGroup) activity.findViewById(R.id.pop_root);
        final EmailLogin login = (EmailLogin) pop.getChildAt(pop.getChildCount() - 1);

        login.emailInput.setText("wang@example.com");
        ((TextView) login.findViewById(R.id.etPwd)).setText("secret");
        login.actionButton.performClick();
        await(() -> login.loginLayout.getVisibility() == View.GONE);
        assertEquals(1, EmailAccount.getEmailCount());

        final TextView status = (TextView) login.findViewById(R.id.loadTitle1);
        await(() -> "邮箱里没有找到信用卡账单".equals(status.getText().toString()));
        assertEquals(View.VISIBLE, status.getVisibility());
        // then the page goes back to the home page
        await(() -> pop.getChildCount() == 0);
    }
}
