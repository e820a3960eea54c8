package com.lanrovan.creditcardmgr.app.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.ExpandableListView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.StartProgram;
import com.lanrovan.creditcardmgr.vo.CreditCard;
import com.lanrovan.creditcardmgr.vo.ListData.ListCreditCard;
import com.lanrovan.stub.backend.StubBackend;
import com.pulltorefresh.lib.PullToRefreshExListView;

import com.android.volley.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import unnamed.ApiClient2;
import unnamed.EncodedFileStore;

/** The old card detail, opened as the card list opens it: with the card the backend listed. */
@RunWith(RobolectricTestRunner.class)
public class CardDetailActivityTest {

    /** Saves a card on the backend (unless form is null), lists the cards as the app does and opens the one saved. */
    private static Activity open(final String last4, String form) throws Exception {
        StubBackend.start(8080);
        String host = "http://127.0.0.1:" + StubBackend.port();
        unnamed.WebUrls.setHosts(host + "/service", host, host + "/basic-biz/repayment", true);
        if (form != null) {
            OldCardPagesTest.post("card/manual/save", form);
        }
        final CreditCard[] card = new CreditCard[1];
        ApiClient2.getInstance(RuntimeEnvironment.getApplication()).requestCreditCards(new Response.Listener<ListCreditCard>() {
            @Override
            public void onResponse(ListCreditCard cards) {
                for (CreditCard c : cards.getList()) {
                    card[0] = last4.equals(c.getCardNo()) ? c : card[0];
                }
            }
        }, null);
        OldCardPagesTest.settle();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardDetailActivity.class)
                .putExtra("item_position", 0).putExtra("credit_account", card[0]);
        Activity detail = StartProgram.run(intent, 0);
        OldCardPagesTest.settle();
        return detail;
    }

    @Test
    public void showsTheCardItsBillAndTheBillsCashFlows() throws Exception {
        Activity detail = open("4321", "id=0&bankId=1&cardNo=6225880000004321&cardHolder=Zhao&billday=5&repayday=20&paymentString=256.00");
        String screen = StartProgram.describe(detail);
        assertTrue(screen, screen.contains("招商银行 4321") && screen.contains("未出账单") && screen.contains("¥256.0"));
        // interest-free to the repay day (20) after the next bill: next month's once this month's (5) is out
        LocalDate due = LocalDate.now().plusMonths(LocalDate.now().getDayOfMonth() > 5 ? 1 : 0).withDayOfMonth(20);
        assertTrue(screen, screen.contains("免息期\ntext: " + ChronoUnit.DAYS.between(LocalDate.now(), due) + "天"));

        // the bill month opens on its cash flows, loaded for that bill
        ExpandableListView bills = ((PullToRefreshExListView) detail.findViewById(R.id.listview)).getRefreshableView();
        bills.expandGroup(1);
        OldCardPagesTest.settle();
        screen = StartProgram.describe(detail);
        assertTrue(screen, screen.contains("账单  -256.00"));
    }

    @Test
    public void aCardOpensOverAnEmptyBillCache() throws Exception {
        EncodedFileStore.writeUserFile(RuntimeEnvironment.getApplication(), "cache_bill_list", ""); // as a save cut short leaves it
        String screen = StartProgram.describe(open("6611", "id=0&bankId=1&cardNo=6225880000006611&cardHolder=Zhou&billday=5&repayday=20&paymentString=128.00"));
        assertTrue(screen, screen.contains("招商银行 6611") && screen.contains("未出账单") && screen.contains("¥128.0"));
    }

    @Test
    public void theBillShowsWhatIsLeftToRepayAndOnceRepaidOffersTheOnlineBank() throws Exception {
        Activity detail = open("5511", "id=0&bankId=3&cardNo=4367420000005511&cardHolder=Sun&billday=6&repayday=22&paymentString=480.00");
        String screen = StartProgram.describe(detail);
        assertTrue(screen, screen.contains("480.00") && screen.contains("立即还款") && !screen.contains("本期已还清"));

        long id = ((CreditCard) detail.getIntent().getSerializableExtra("credit_account")).getId();
        OldCardPagesTest.post("manualRepay/repay/" + id, "amount=480.00");
        screen = StartProgram.describe(open("5511", null));
        assertTrue(screen, screen.contains("本期已还清") && screen.contains("绑定网银"));
    }

    @Test
    public void aCardOpenedByItsAccountSaysWhatIsLeftToRepay() throws Exception {
        Activity listed = open("7712", "id=0&bankId=2&cardNo=6222020000007712&cardHolder=Li&billday=7&repayday=23&paymentString=480.00");
        long id = ((CreditCard) listed.getIntent().getSerializableExtra("credit_account")).getId();
        OldCardPagesTest.post("manualRepay/repay/" + id, "amount=80.00");
        for (boolean manual : new boolean[]{true, false}) { // as a link opens it: the card fetched by its account
            Activity detail = StartProgram.run(new Intent(RuntimeEnvironment.getApplication(), CardDetailActivity.class)
                    .putExtra("accountId", String.valueOf(id)).putExtra("isManual", manual), 0);
            OldCardPagesTest.settle();
            String screen = StartProgram.describe(detail);
            assertTrue(screen, screen.contains("400.00") && screen.contains("立即还款") && !screen.contains("本期已还清"));
        }
    }

    @Test
    public void hidingTheCardRemovesItOnTheBackendAndTellsTheList() throws Exception {
        Activity detail = open("8765", "id=0&bankId=2&cardNo=6222020000008765&cardHolder=Qian&billday=8&repayday=25&paymentString=99.00");
        detail.findViewById(R.id.iv_more).performClick();
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.hide_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(StartProgram.describe(confirm.getWindow().getDecorView()).contains("隐藏卡片"));
        confirm.findViewById(R.id.tvConfime).performClick();
        OldCardPagesTest.settle();
        assertTrue(detail.isFinishing());
        Intent result = Shadows.shadowOf(detail).getResultIntent();
        assertTrue(result.getBooleanExtra("isHide", false));
        assertTrue(OldCardPagesTest.get("card/deletedCards").contains("6222020000008765"));
        assertFalse(OldCardPagesTest.get("card/list").contains("6222020000008765"));
    }
}
