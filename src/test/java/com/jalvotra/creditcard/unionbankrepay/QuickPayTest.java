package com.jalvotra.creditcard.unionbankrepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalvotra.creditcard.AppLogger;
import com.jalvotra.creditcard.MyApplication;
import com.jalvotra.creditcard.OldPagesTest;
import com.jalvotra.creditcard.R;
import com.jalvotra.creditcard.data.CreditCard;
import com.jalvotra.creditcard.data.UnionPayData;
import com.jalvotra.uiframe.BaseView;
import com.lanrovan.stub.backend.StubBackend;
import com.lanrovan.stub.backend.StubQuickPay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Quick-pay repayment against the stand-in service: a new card pair, then a repayment of it with the SMS code. */
@RunWith(RobolectricTestRunner.class)
public class QuickPayTest {
    private static final String CREDIT = "6225880011223344";
    private static final String DEBIT = "6228480099887766";
    private static final String PHONE = "13800138000";

    private OldPagesTest.Host host;

    @Before
    public void setUp() throws Exception {
        StubBackend.start(8080);
        MyApplication.webSite = "http://127.0.0.1:" + StubBackend.port();
        host = Robolectric.buildActivity(OldPagesTest.Host.class).setup().get();
        AppLogger.init(host);
    }

    private BaseView top() {
        ViewGroup pop = host.findViewById(R.id.pop_root);
        return (BaseView) pop.getChildAt(pop.getChildCount() - 1);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private String text(int id) {
        return ((TextView) top().findViewById(id)).getText().toString();
    }

    private UnionPayData newPair() {
        UnionPayData data = new UnionPayData();
        data.setAmount(12345);
        data.setCreditNo(CREDIT);
        data.setDebitNo(DEBIT);
        data.setCity("广东,深圳");
        return data;
    }

    @Test
    public void newCardPairIsCheckedOrderedAndShownUndebited() throws Exception {
        NewUnionPayStep2 step2 = new NewUnionPayStep2(host);
        step2.setPayData(newPair());
        step2.setBankName("招商银行");
        host.pushView(step2);
        step2.findViewById(R.id.nextBtn).performClick();
        assertEquals(host.getString(R.string.unionRegulationPrompt), ShadowToast.getTextOfLatestToast());

        ((CheckBox) step2.findViewById(R.id.cb_agree_terms)).setChecked(true);
        ((TextView) step2.findViewById(R.id.union_user_name)).setText("张三");
        ((TextView) step2.findViewById(R.id.union_id_card)).setText("110105194912310021");
        step2.findViewById(R.id.nextBtn).performClick();
        assertEquals(host.getString(R.string.editIdCardPrompt), ShadowToast.getTextOfLatestToast());

        ((TextView) step2.findViewById(R.id.union_id_card)).setText("11010519491231002X");
        ((TextView) step2.findViewById(R.id.union_phone_no)).setText(PHONE);
        step2.findViewById(R.id.nextBtn).performClick();
        assertTrue(top() instanceof FirstUnionPayCheck);
        assertEquals(host.getString(R.string.rmb, "123.45"), text(R.id.checkUnionAmount));
        assertEquals("6225 8800 1122 3344 ", text(R.id.checkCreditNo));

        top().findViewById(R.id.checkPayBtn).performClick();
        await(() -> top() instanceof UnionPaySProgress);
        await(() -> text(R.id.finalProgressDes).equals(host.getString(R.string.debitPayFail)));
        assertEquals("未能连接发卡银行，未扣款", text(R.id.secendProgressDes));
        CreditCard order = CreditCard.getFirstOrder();
        assertEquals(12345, order.getAmount());
        assertEquals("招商银行", order.getBankC());
        assertEquals(2, order.getState());
    }

    @Test
    public void savedPairIsRepaidOnlyWithTheSmsCode() throws Exception {
        FirstUnionPayCheck first = new FirstUnionPayCheck(host);
        UnionPayData data = newPair();
        data.setName("张三");
        data.setIdCard("11010519491231002X");
        data.setPhone(PHONE);
        first.setPayData(data);
        host.pushView(first);
        first.findViewById(R.id.checkPayBtn).performClick();
        await(() -> top() instanceof UnionPaySProgress);

        ReUnionpayCheck check = new ReUnionpayCheck(host);
        check.setCheckData(CreditCard.getFirstOrder(), 5000, DEBIT, PHONE, "");
        host.pushView(check);
        assertEquals("138***8000", text(R.id.checkPhoneNo));
        await(() -> host.getString(R.string.getVerifyCodeSucc).equals(ShadowToast.getTextOfLatestToast()));

        ((TextView) check.findViewById(R.id.checkNum)).setText("wrong");
        check.findViewById(R.id.checkPayBtn).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((TextView) check.findViewById(R.id.checkNum)).setText(StubQuickPay.codeFor(PHONE));
        check.findViewById(R.id.checkPayBtn).performClick();
        await(() -> top() instanceof UnionPaySProgress && top() != check);
        await(() -> CreditCard.getFirstOrder().getAmount() == 5000);
        assertEquals(2, CreditCard.getUnionHistoryList().size());
    }
}
