package com.jalvotra.creditcard.unionbankrepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotra.creditcard.OldPagesTest;
import com.jalvotra.creditcard.R;
import com.jalvotra.creditcard.data.CreditCard;
import com.jalvotra.creditcard.data.UnionPayData;
import com.jalvotra.creditcard.task.HttpCreditTask;
import com.jalvotra.creditcard.task.OrderCallback;
import com.jalvotra.uiframe.BaseView;
import com.lanrovan.stub.backend.StubBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The quick-pay screen: a new card (city chosen by hand, bank looked up) and a saved card repaid from the home list. */
@RunWith(RobolectricTestRunner.class)
public class BankPayActivityTest {
    private static final String ICBC = "6222020011223002";
    private static final String DEBIT = "6228480099887009";

    @Before
    public void setUp() throws Exception {
        StubBackend.start(8080);
        // the environment setting points the old pages' web site at the stand-in; the context is the app's own
        String site = "http://127.0.0.1:" + StubBackend.port();
        unnamed.WebUrls.setHosts(site + "/service", site, site + "/basic-biz/repayment", true);
    }

    private static BaseView top(android.app.Activity a) {
        ViewGroup pop = a.findViewById(R.id.pop_root);
        return (BaseView) pop.getChildAt(pop.getChildCount() - 1);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void newCardChoosesCityThenBankCity() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankPayActivity.class)
                .putExtra("MONEY", 20000L).putExtra("CREDIT_NO", ICBC).putExtra("USER_NAME", "李四");
        BankPayActivity screen = Robolectric.buildActivity(BankPayActivity.class, intent).setup().get();
        NewUnionPayStep1 step1 = screen.findViewById(R.id.pay);
        assertEquals("200.00", ((TextView) step1.findViewById(R.id.repayment_amount)).getText().toString());
        assertEquals("6222 0200 1122 3002", ((TextView) step1.findViewById(R.id.creditNo)).getText().toString());
        ((TextView) step1.findViewById(R.id.debitNo)).setText("6228480099887000");
        step1.findViewById(R.id.nextBtn).performClick();
        assertEquals(screen.getString(R.string.inputValidDebitCardNo), ShadowToast.getTextOfLatestToast());

        ((TextView) step1.findViewById(R.id.debitNo)).setText(DEBIT);
        step1.findViewById(R.id.nextBtn).performClick();
        assertEquals(screen.getString(R.string.editCityPrompt), ShadowToast.getTextOfLatestToast());

        step1.findViewById(R.id.rlChooser).performClick();
        CityChooser chooser = (CityChooser) top(screen);
        ListView provinces = chooser.findViewById(R.id.lvProvinceType);
        ListView cities = chooser.findViewById(R.id.lvCityType);
        int guangdong = 0;
        while (!"广东".equals(((unnamed.Province) provinces.getItemAtPosition(guangdong)).getName())) {
            guangdong++;
        }
        provinces.performItemClick(null, guangdong, 0);
        int shenzhen = 0;
        while (!"深圳".equals(cities.getItemAtPosition(shenzhen))) {
            shenzhen++;
        }
        cities.performItemClick(null, shenzhen, 0);
        assertEquals("广东深圳", ((TextView) step1.findViewById(R.id.provinceBtn)).getText().toString());

        // the card's bank (工商银行) asks for the card's own city before step 2
        step1.findViewById(R.id.nextBtn).performClick();
        await(() -> top(screen) instanceof ICBCChooseCity);
        top(screen).findViewById(R.id.nextBtn).performClick();
        assertTrue(top(screen) instanceof NewUnionPayStep2);
    }

    @Test
    public void savedCardIsRepaidFromTheHomeList() throws Exception {
        UnionPayData data = new UnionPayData();
        data.setAmount(30000);
        data.setCreditNo("6225880011223006");
        data.setDebitNo(DEBIT);
        data.setName("王五");
        data.setIdCard("11010519491231002X");
        data.setPhone("13900139000");
        data.setCreditCity("广东,广州");
        final Object[] made = new Object[1];
        HttpCreditTask.submit(data, new OrderCallback() {
            public void onSuccess(Object result) {
                made[0] = result;
            }

            public void onFailed(String error) {
                made[0] = error;
            }
        });
        await(() -> made[0] != null);
        CreditCard order = (CreditCard) made[0];

        OldPagesTest.Host host = Robolectric.buildActivity(OldPagesTest.Host.class).setup().get();
        UnionPay home = new UnionPay(host);
        host.pushView(home);
        ListView list = home.findViewById(R.id.unionCreditList);
        assertEquals(1, list.getCount());
        list.getAdapter().getView(0, null, list).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(order.getmId(), next.getIntExtra("ID", 0));

        BankPayActivity screen = Robolectric.buildActivity(BankPayActivity.class, next.putExtra("MONEY", 15000L)).setup().get();
        ChooseCardPay pay = screen.findViewById(R.id.repay);
        assertEquals("150.00", ((TextView) pay.findViewById(R.id.repayment_amount)).getText().toString());
        pay.findViewById(R.id.checkPayBtn).performClick();
        ReUnionpayCheck check = (ReUnionpayCheck) top(screen);
        assertEquals("139***9000", ((TextView) check.findViewById(R.id.checkPhoneNo)).getText().toString());
    }

    /** Pay tapped with no amount is refused with a prompt; the button stays there to tap once the amount is typed. */
    @Test
    public void payRefusedForAnEmptyAmountCanBeTappedAgain() throws Exception {
        UnionPayData data = new UnionPayData();
        data.setAmount(30000);
        data.setCreditNo("6225880011223007");
        data.setDebitNo(DEBIT);
        data.setName("赵六");
        data.setIdCard("11010519491231002X");
        data.setPhone("13900139001");
        data.setCreditCity("广东,广州");
        final Object[] made = new Object[1];
        HttpCreditTask.submit(data, new OrderCallback() {
            public void onSuccess(Object result) {
                made[0] = result;
            }

            public void onFailed(String error) {
                made[0] = error;
            }
        });
        await(() -> made[0] != null);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BankPayActivity.class)
                .putExtra("ID", ((CreditCard) made[0]).getmId());
        BankPayActivity screen = Robolectric.buildActivity(BankPayActivity.class, open).setup().get();
        ChooseCardPay pay = screen.findViewById(R.id.repay);
        View button = pay.findViewById(R.id.checkPayBtn);
        button.performClick();
        assertEquals(screen.getString(R.string.editAmountPrompt), ShadowToast.getTextOfLatestToast());
        assertTrue(button.isClickable());

        ((TextView) pay.findViewById(R.id.repayment_amount)).setText("150.00");
        button.performClick();
        assertTrue(top(screen) instanceof ReUnionpayCheck);
    }
}
