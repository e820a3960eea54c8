package com.jalvotra.creditcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvotra.creditcard.bank.BankBalanceQueryView;
import com.jalvotra.creditcard.bbs.BBSView;
import com.jalvotra.creditcard.data.Message;
import com.jalvotra.creditcard.message.MessageDetail;
import com.jalvotra.creditcard.sms.AccountRecord;
import com.jalvotra.uiframe.BaseView;
import com.jalvotra.uiframe.PopActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import com.jalvotra.creditcard.utils.CryptoUtils2;
import org.robolectric.shadows.ShadowDialog;
import static org.robolectric.Shadows.shadowOf;

/** The old app's pages on a pop stack (their host CreditcardActivity stays out, see README). */
@RunWith(RobolectricTestRunner.class)
public class OldPagesTest {

    public static class Host extends PopActivity {
        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }
    }

    private Host host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    @Test
    public void aboutUsOpensCopyrightAndBackPopsTheStack() {
        AboutUs about = new AboutUs(host);
        host.pushView(about);
        assertTrue(((TextView) about.findViewById(R.id.tvVersion)).getText().toString().startsWith("版本 "));

        about.findViewById(R.id.rlUseAgr).performClick();
        View copyright = host.findViewById(R.id.pop_root);
        BaseView top = (BaseView) ((android.view.ViewGroup) copyright).getChildAt(1);
        assertTrue(top instanceof Copyright);
        assertEquals(View.GONE, about.getVisibility());

        top.findViewById(R.id.ivBack).performClick();
        assertEquals(View.VISIBLE, about.getVisibility());
        about.findViewById(R.id.ivSetting).performClick();
        assertFalse(host.isFinishing());
        host.closeIfNotFinishing();
        assertTrue(host.isFinishing());
    }

    @Test
    public void messageDetailShowsTheMessage() {
        Message message = new Message();
        message.setTitle("Bill due");
        message.setContent("Your bill is due on the 5th");
        MessageDetail detail = new MessageDetail(host);
        detail.setData(message);
        host.pushView(detail);
        assertEquals("Bill due", ((TextView) detail.findViewById(R.id.tvMessageTitle)).getText().toString());
        assertEquals("Your bill is due on the 5th", ((TextView) detail.findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void balanceQuerySendsTheSmsToTheBank() {
        BankBalanceQueryView query = new BankBalanceQueryView(host);
        query.setSmsNumber("95588");
        query.setSmsInfo("YE[card]");
        host.pushView(query);
        ((TextView) query.findViewById(R.id.etContentItem)).setText("1234");
        query.findViewById(R.id.tvSend).performClick();
        Intent sent = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("smsto:95588", sent.getDataString());
        assertEquals("YE1234", sent.getStringExtra("sms_body"));
    }

    @Test
    public void forumPageLoadsTheForumInItsWebView() {
        BBSView forum = new BBSView(host);
        forum.setUrl("http://localhost/forum");
        host.pushView(forum);
        WebView web = (WebView) forum.findViewById(R.id.webBBS);
        assertEquals("http://localhost/forum", Shadows.shadowOf(web).getLastLoadedUrl());
        forum.findViewById(R.id.vSetting).performClick();
        assertEquals(0, ((android.view.ViewGroup) host.findViewById(R.id.pop_root)).getChildCount());
    }

    private static void type(BaseView pad, String digits) {
        for (char c : digits.toCharArray()) {
            int id = pad.getResources().getIdentifier("tv" + c, "id", pad.getContext().getPackageName());
            pad.findViewById(id).performClick();
        }
    }

    @Test
    public void pinIsSetThenRemovedOnlyWithTheRightPin() {
        LocalPwdModify set = new LocalPwdModify(host);
        set.setOperation(2);
        host.pushView(set);
        type(set, "1234");
        type(set, "1234");
        assertEquals(1, AppFlags.getInt(6));
        assertFalse("1234".equals(AppFlags.getString(5)));
        assertEquals(0, ((android.view.ViewGroup) host.findViewById(R.id.pop_root)).getChildCount());

        LocalPwdModify remove = new LocalPwdModify(host);
        remove.setOperation(1);
        host.pushView(remove);
        type(remove, "9999");
        assertEquals(host.getString(R.string.pwdNotMatch),
                ((TextView) remove.findViewById(R.id.tvPswPrompt)).getText().toString());
        type(remove, "1234");
        assertEquals(0, AppFlags.getInt(6));
        assertEquals(null, AppFlags.getString(5));
    }

    @Test
    public void pinLockOpensWithTheStoredPinAndOffersToDropIt() {
        AppFlags.setString(5, new String(CryptoUtils2.encrypt("2468".getBytes(), CryptoUtils2.getKey())));
        AppFlags.setInt(6, 1);
        LocalPwdLogin lock = new LocalPwdLogin(host);
        host.pushView(lock);
        type(lock, "1357");
        assertEquals(host.getString(R.string.pwdNotMatch),
                ((TextView) lock.findViewById(R.id.tvPswPrompt)).getText().toString());

        type(lock, "2468");
        assertEquals(0, AppFlags.getInt(6));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, AppFlags.getString(5));
        assertEquals(0, ((android.view.ViewGroup) host.findViewById(R.id.pop_root)).getChildCount());
    }

    /** Started alone, by its intent as declared: the old app's context is there (set at this app's start). */
    @Test
    public void importFailureHelpStartedAloneOpensTheAboutPage() {
        FailImportBill help = Robolectric.buildActivity(FailImportBill.class,
                new Intent(host, FailImportBill.class)).setup().get();
        help.findViewById(R.id.useBank).performClick();
        ViewGroup pop = help.findViewById(R.id.pop_root);
        BaseView top = (BaseView) pop.getChildAt(pop.getChildCount() - 1);
        assertTrue(top instanceof AboutUs);
        assertTrue(((TextView) top.findViewById(R.id.tvVersion)).getText().toString().endsWith("1.0")); // the app's version
    }

    /** The card page's edit button opens the card edit page; its debit tab stores 1.15 as 115 fen, not 114. */
    @Test
    public void debitBalanceTypedIsStoredInFenRounded() {
        AppLogger.init(host);
        AccountRecord sms = new AccountRecord();
        sms.setCardType(2);
        sms.save();
        CardView.CardItemData item = new CardView.CardItemData(sms);
        BillView1 page = new BillView1(host);
        page.setCardItemData(item);
        host.pushView(page);
        page.findViewById(R.id.ivEdit).performClick();
        ViewGroup pop = host.findViewById(R.id.pop_root);
        BaseView edit = (BaseView) pop.getChildAt(pop.getChildCount() - 1);
        ((TextView) edit.findViewById(R.id.etBalance)).setText("1.15");
        edit.findViewById(R.id.ivOk).performClick();
        assertEquals(115, item.cardBalance);
        assertEquals(115, ((AccountRecord) AccountRecord.getById(AccountRecord.class, sms.getId())).getCardBalance());
    }

    /** The card edit page's credit tab stores a limit of 19.99 as 1999 fen, not 1998. */
    @Test
    public void creditLimitTypedIsStoredInFenRounded() {
        AppLogger.init(host);
        AccountRecord sms = new AccountRecord();
        sms.setCardType(0);
        sms.save();
        BillView1 page = new BillView1(host);
        page.setCardItemData(new CardView.CardItemData(sms));
        host.pushView(page);
        page.findViewById(R.id.ivEdit).performClick();
        ViewGroup pop = host.findViewById(R.id.pop_root);
        BaseView edit = (BaseView) pop.getChildAt(pop.getChildCount() - 1);
        ((TextView) edit.findViewById(R.id.etCardLimit)).setText("19.99");
        ((TextView) edit.findViewById(R.id.etBillDay)).setText("5");
        ((TextView) edit.findViewById(R.id.etRepayDay)).setText("25");
        edit.findViewById(R.id.ivOk).performClick();
        assertEquals(1999, ((AccountRecord) AccountRecord.getById(AccountRecord.class, sms.getId())).getCardLimit());
    }
}
