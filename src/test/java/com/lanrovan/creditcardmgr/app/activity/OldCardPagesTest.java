package com.lanrovan.creditcardmgr.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.lanrovan.creditcardmgr.R;

import com.lanrovan.creditcardmgr.StartProgram;
import com.lanrovan.creditcardmgr.ui.widget.chart.LineChart;
import com.lanrovan.creditcardmgr.ui.widget.chart.PieChart;
import com.lanrovan.stub.backend.StubBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

/** The older card pages nothing routes to, each started by its intent against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class OldCardPagesTest {

    @Before
    public void setUp() throws Exception {
        // 8080, or a free port while another checkout's run holds 8080: the hosts follow it
        StubBackend.start(8080);
        String host = "http://127.0.0.1:" + StubBackend.port();
        unnamed.WebUrls.setHosts(host + "/service", host, host + "/basic-biz/repayment", true);
    }

    public static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StubBackend.port() + "/cd/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().close();
    }

    /** Lets the backend's answers, which arrive on the network threads, reach the main thread. */
    public static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static String get(String path) throws Exception {
        try (java.io.InputStream in = new URL("http://127.0.0.1:" + StubBackend.port() + "/cd/" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String show(Class<? extends Activity> page, Intent extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page);
        if (extras != null) intent.putExtras(extras);
        Activity shown = StartProgram.run(intent, 0);
        settle();
        return StartProgram.describe(shown);
    }

    @Test
    public void repayDetailListsTheRepaymentsMarkedOnTheCard() throws Exception {
        post("manualRepay/repay/77", "status=1&amount=321.50");
        String screen = show(ReturnPayDetailActivity.class, new Intent().putExtra("accountId", 77L));
        assertTrue(screen, screen.contains("321.50"));
    }

    @Test
    public void repayReminderListShowsTheCardsOnTheBackend() throws Exception {
        post("card/manual/save", "id=0&bankId=1&cardNo=6225880000001234&cardHolder=Wang&billday=5&repayday=20&paymentString=88.00");
        // the card list the home tab keeps after listing the cards, which the page checks first
        unnamed.CreditCardApi.getInstance(RuntimeEnvironment.getApplication()).getCardHome(0, home ->
                unnamed.MmkvStoreManager.getInstance().getClearableStore().putString("card_home_json",
                        new unnamed.JsonParser().toJson(home)), null);
        settle();
        String screen = show(RepayCardListActivity.class, null);
        assertTrue(screen, screen.contains("招商银行") && screen.contains("尾号1234"));
    }

    @Test
    public void autoUpdateSwitchIsSavedOnTheBackend() throws Exception {
        Activity page = StartProgram.run(new Intent(RuntimeEnvironment.getApplication(), AutoUpdateActivity.class), 0);
        ((CheckBox) page.findViewById(R.id.email_auto_update_cb)).performClick();
        settle();
        assertTrue(get("user/setting/refresh").contains("\"emailAutoRefresh\":true"));
    }

    @Test
    public void bankContactsLeadToTheSmsBalanceQuery() throws Exception {
        Activity banks = StartProgram.run(new Intent(RuntimeEnvironment.getApplication(), BankContactActivity.class), 0);
        ListView list = banks.findViewById(R.id.list_rank);
        assertTrue(StartProgram.describe(banks), StartProgram.describe(banks).contains("招商银行"));
        list.performItemClick(null, 1, 1); // the first bank under its heading
        Intent detail = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimOperator("46000");
        Activity services = StartProgram.run(detail, 0);
        String screen = StartProgram.describe(services);
        assertTrue(screen, screen.contains("95555") && screen.contains("短信查询余额"));
        ListView rows = services.findViewById(R.id.lv_bank_contact);
        rows.performItemClick(null, 4, 4); // the SMS service, whose text asks for the card's last digits
        Activity query = StartProgram.run(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 0);
        ((EditText) query.findViewById(R.id.et)).setText("1234");
        query.findViewById(R.id.btn_send).performClick();
        Intent sms = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("smsto:1065795555", sms.getDataString());
        assertEquals("CXYE#1234", sms.getStringExtra("sms_body"));
    }

    @Test
    public void billAnalysisDrawsTheMonthsSpendingOfTheCards() throws Exception {
        post("card/manual/save", "id=0&bankId=2&cardNo=6222020000005678&cardHolder=Li&billday=3&repayday=20&paymentString=1500.00");
        signIn();
        Activity page = StartProgram.run(new Intent(RuntimeEnvironment.getApplication(), BillAnalysisActivity.class), 0);
        settle();
        PieChart pie = page.findViewById(R.id.pie_chart);
        assertEquals(View.VISIBLE, pie.getVisibility());
        String screen = StartProgram.describe(page);
        assertTrue(screen, screen.contains("月消费"));
        // the pie holds the bank's bills of the month; its legend draws the amount
        StringBuilder texts = new StringBuilder();
        pie.layout(0, 0, 720, 640);
        pie.draw(new Canvas(Bitmap.createBitmap(720, 640, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.append(text).append('\n');
            }
        });
        assertTrue(texts.toString(), texts.toString().contains("工商银行\n") && texts.toString().contains("1,500.00"));
    }

    @Test
    public void billAnalysisLineChartDrawsWithAnEmptyLimitList() {
        LineChart chart = new LineChart(RuntimeEnvironment.getApplication(), null);
        chart.setLimitData(new ArrayList<String>());
        chart.layout(0, 0, 720, 300);
        chart.draw(new Canvas(Bitmap.createBitmap(720, 300, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void interestSummaryShowsTheFreeDaysAndTotalsOfTheCards() throws Exception {
        post("card/manual/save", "id=0&bankId=3&cardNo=4367420000009012&cardHolder=Zhao&billday=1&repayday=25&paymentString=300.00&cardLimitString=20000");
        Activity page = StartProgram.run(new Intent(RuntimeEnvironment.getApplication(), CreditCardSummaryActivity.class), 0);
        settle();
        String screen = StartProgram.describe(page);
        assertTrue(screen, screen.contains("今天刷卡最长免息") && screen.contains("建设银行 尾号9012"));
        ((android.support.v4.view.ViewPager) page.findViewById(R.id.deal_inventory_pager)).setCurrentItem(1);
        settle();
        screen = StartProgram.describe(page);
        assertTrue(screen, screen.contains("20000.00元"));

        // a repayment marked on the card leaves that much less to repay (待还款)
        double left = Double.parseDouble(((android.widget.TextView) page.findViewById(R.id.free_interest_left_amount)).getText().toString().replace("元", ""));
        post("manualRepay/repay/" + get("card/list").replaceAll(".*\"id\":(\\d+),[^{}]*\"fullCardNo\":\"4367420000009012\".*", "$1"), "amount=100.00");
        page = StartProgram.run(new Intent(RuntimeEnvironment.getApplication(), CreditCardSummaryActivity.class), 0);
        settle();
        ((android.support.v4.view.ViewPager) page.findViewById(R.id.deal_inventory_pager)).setCurrentItem(1);
        settle();
        assertEquals(String.format("%.2f元", left - 100), ((android.widget.TextView) page.findViewById(R.id.free_interest_left_amount)).getText().toString());
    }

    @Test
    public void cashFlowsListTheMonthsAndTheirEntries() throws Exception {
        post("card/manual/save", "id=0&bankId=4&cardNo=6216610000004321&cardHolder=Sun&billday=2&repayday=22&paymentString=800.00");
        signIn();
        Activity page = StartProgram.run(new Intent(RuntimeEnvironment.getApplication(), FlowsFragmentActivity.class), 0);
        settle();
        String screen = StartProgram.describe(page);
        assertTrue(screen, screen.contains("支出 ") && screen.contains("年"));
        android.widget.ExpandableListView months = page.findViewById(R.id.flow_statistical_list);
        months.performItemClick(months.getChildAt(0), 0, 0);
        settle();
        screen = StartProgram.describe(page);
        assertTrue(screen, screen.contains("账单"));
    }

    @Test
    public void manualCardIsSavedOnTheBackend() throws Exception {
        Activity page = StartProgram.run(new Intent(RuntimeEnvironment.getApplication(), ManualCardActivity.class), 0);
        ((EditText) page.findViewById(R.id.manual_card_no)).setText("6228480000007777");
        ((EditText) page.findViewById(R.id.manual_card_holder)).setText("Zhou");
        ((EditText) page.findViewById(R.id.manual_card_bill_day)).setText("8");
        ((EditText) page.findViewById(R.id.manual_card_repay_day)).setText("26");
        ((EditText) page.findViewById(R.id.manual_card_amount)).setText("66.00");
        page.findViewById(R.id.manual_card_save).performClick();
        settle();
        assertTrue(page.isFinishing());
        String home = get("card/home");
        assertTrue(home, home.contains("\"bank\":\"农业银行\"") && home.contains("\"cardNo\":\"7777\""));
    }

    /** Signs in on the sign-in stand-in by SMS code, as the login page does. */
    static void signIn() throws Exception {
        unnamed.AccountTestSupport.start();
        Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        unnamed.AccountTestSupport.signIn(host, "13700137000");
    }

    @Test
    public void nearBankAndPersonCenterOpen() throws Exception {
        assertTrue(show(NearBankActivity.class, null).contains("附近银行"));
        signIn();
        String name = unnamed.UserManager.getInstance().getAccount().getUserName();
        String center = show(PersonCenterActivity.class, null);
        assertTrue(center, center.contains("个人中心") && name != null && !name.isEmpty() && center.contains(name));
    }
}
