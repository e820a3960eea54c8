package com.lanrovan.creditcardmgr.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.ScreenHost;
import com.lanrovan.creditcardmgr.StartProgram;
import com.lanrovan.creditcardmgr.vo.CardHome;
import com.lanrovan.creditcardmgr.vo.DeletedCards;
import com.lanrovan.creditcardmgr.vo.TagStr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;

import unnamed.BillImportManager;
import unnamed.BillImportTestHost;
import unnamed.BillStatusHelper;
import unnamed.CardNavigator;
import unnamed.EmailListCache;
import unnamed.PreferenceCache;
import unnamed.RepaymentDialog;
import unnamed.TabConstants;

@RunWith(RobolectricTestRunner.class)
public class CardScreensTest {

    @Before
    public void host() throws Exception {
        ScreenHost.start();
        ScreenHost.signIn("13800000001");
        ScreenHost.clearCards();
    }

    /**
     * Lets the replies still coming to the test's screens run (BillImportTestHost.waitForReplies), then takes the test's
     * windows away, so that a reply still coming to a card detail lays out none between tests.
     */
    @After
    public void closeWindows() throws InterruptedException {
        BillImportTestHost.waitForReplies();
        for (View window : new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews())) {
            WindowManagerGlobal.getInstance().removeView(window, true);
        }
    }

    @Test
    public void homeTabShowsMyCardsAndMeTabShowsMyPage() throws Exception {
        ScreenHost.addCard("6225880012345678", 1, "张三");
        CreditCardMgrMainActivity main = (CreditCardMgrMainActivity) StartProgram.run(StartProgram.intentFor("", ""), 5);
        String home = ScreenHost.waitForText(main, "招商银行");
        assertTrue(home, home.contains("tab shown: home") && home.contains("5678") && home.contains("1234.50"));
        LocalDate today = LocalDate.now(), due = today.plusMonths(today.getDayOfMonth() > 25 ? 1 : 0).withDayOfMonth(25); // its bill's repay day
        long days = due.toEpochDay() - today.toEpochDay(), free = today.plusMonths(today.getDayOfMonth() > 5 ? 1 : 0).withDayOfMonth(25).toEpochDay()
                - today.toEpochDay(); // a purchase today goes on the next bill of the 5th, due on the 25th
        assertTrue(home, home.contains((days < 3 ? "今明后".charAt((int) days) + "\ntext: 天还款" : days + "\ntext: 天内还款") + "\ntext: " + due.getMonthValue() + "月25日")
                && home.contains("button: 招商免息" + free + "天"));
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(TabConstants.tabMe);
        String me = ScreenHost.waitForText(main, "设置");
        assertTrue(me, me.contains("tab shown: me") && me.contains("卡包") && !me.contains("1234.50"));
    }

    @Test
    public void theHomeListsItsCardsOnceWhenTheScreenIsMadeAgain() throws Exception {
        ScreenHost.addCard("6225880012345678", 1, "张三");
        StartProgram.run(StartProgram.intentFor("", ""), 5); // the program started as the launcher starts it
        ActivityController<CreditCardMgrMainActivity> main = Robolectric.buildActivity(CreditCardMgrMainActivity.class,
                ScreenHost.intent(CreditCardMgrMainActivity.class)).setup();
        ScreenHost.waitForText(main.get(), "招商银行");
        main.recreate(); // the phone turned: the screen is made again from its saved state
        String home = ScreenHost.waitForText(main.get(), "招商银行");
        assertEquals(home, 1, home.split("text: 5678\n", -1).length - 1);
    }

    @Test
    public void theHomesRepayEntranceListsTheCardsToRepay() throws Exception {
        ScreenHost.addCard("6225880012345678", 1, "张三");
        ScreenHost.waitForText(StartProgram.run(StartProgram.intentFor("", ""), 5), "招商银行");
        String shown = StartProgram.describe(StartProgram.step("tap:还款"));
        assertTrue(shown, shown.contains("screen: RepayCardListActivity") && shown.contains("尾号5678") && shown.contains("未还金额1234.50元"));
    }

    @Test
    public void theHomesFreeDaysListTheCardsLongestFirstAndOpenTheOneTapped() throws Exception {
        ScreenHost.call("/cd/card/manual/save", "{\"cardNo\":\"6222020012349999\",\"bankId\":\"2\",\"cardHolder\":\"张三\",\"billday\":5,"
                + "\"repayday\":15,\"paymentString\":\"500\",\"cardLimitString\":\"10000\"}"); // 10 days less free than addCard's repay day 25
        ScreenHost.addCard("6225880012345678", 1, "张三");
        ScreenHost.waitForText(StartProgram.run(StartProgram.intentFor("", ""), 5), "招商银行");
        String dialog = StartProgram.describeWindowsAbove(StartProgram.step("tap:tvRightText")); // the header's 招商免息N天
        assertTrue(dialog, dialog.matches("(?s).*text: 招商银行\ntext: 5678\ntext: \\d+天\ntext: 工商银行\ntext: 9999\ntext: \\d+天\n.*"));
        String shown = StartProgram.describe(StartProgram.step("tap:9999"));
        assertTrue(shown, shown.startsWith("screen: CardDetailNextActivity") && shown.contains("工商银行") && shown.contains("9999"));
    }

    @Test
    public void aTapOnTheHomesLastRowBelowTheCardsKeepsTheHomeShown() throws Exception {
        ScreenHost.addCard("6225880012345678", 1, "张三");
        CreditCardMgrMainActivity main = (CreditCardMgrMainActivity) StartProgram.run(StartProgram.intentFor("", ""), 5);
        ScreenHost.waitForText(main, "招商银行");
        ListView list = (ListView) main.findViewById(R.id.listview);
        list.performItemClick(null, list.getCount() - 1, 0); // the footer row under the card
        String shown = StartProgram.describe(main);
        assertTrue(shown, shown.contains("tab shown: home") && shown.contains("5678"));
    }

    @Test
    public void theHomesCouponEntranceOpensTheCouponList() throws Exception {
        ScreenHost.addCard("6225880012345678", 1, "张三");
        ScreenHost.waitForText(StartProgram.run(StartProgram.intentFor("", ""), 5), "招商银行");
        String shown = StartProgram.describe(StartProgram.step("tap:红包"));
        assertTrue(shown, shown.contains("screen: WacWebViewActivity\ntext: 红包\npage: ") && shown.contains("/coupon/list")); // the page's title
    }

    @Test
    public void aQqMailboxFromTheImportHubLoadsItsLoginPage() throws Exception {
        ScreenHost.waitForText(StartProgram.run(StartProgram.intentFor("", ""), 5), "添加信用卡");
        StartProgram.step("tap:添加信用卡");
        EmailListCache.refreshWebEmailList(); // the mail config, which the host's first start fetched for an earlier test
        BillImportTestHost.waitFor(() -> !PreferenceCache.get("web_email_list", "").isEmpty());
        StartProgram.step("tap:同意");
        StartProgram.step("tap:@qq.com");
        String shown = StartProgram.describe(StartProgram.step("wait:2"));
        assertTrue(shown, shown.contains("/mail/weblogin/qq.com?&is_web_email_login=qq.com") && shown.contains("title: 邮箱登录"));
    }

    @Test
    public void cardPackageListsMyCards() throws Exception {
        ScreenHost.addCard("6222020012344321", 2, "李四");
        BankCardActivity cards = ScreenHost.open(BankCardActivity.class, ScreenHost.intent(BankCardActivity.class));
        String shown = ScreenHost.waitForText(cards, "工商银行");
        assertTrue(shown, shown.contains("李四 4321") && shown.contains("管理隐藏的卡片"));
    }

    @Test
    public void cardDetailOpensFromTheCardPackage() throws Exception {
        long id = ScreenHost.addCard("4367420012340001", 3, "王五");
        ScreenHost.waitForText(StartProgram.run(StartProgram.intentFor("", ""), 5), "建设银行");
        BankCardActivity cards = ScreenHost.open(BankCardActivity.class, ScreenHost.intent(BankCardActivity.class));
        ScreenHost.waitForText(cards, "建设银行");
        ListView list = (ListView) cards.findViewById(R.id.banks_list);
        list.performItemClick(null, list.getCount() - 2, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(id, next.getLongExtra("accountId", 0));
        CardDetailNextActivity detail = ScreenHost.open(CardDetailNextActivity.class, next);
        String shown = ScreenHost.waitForText(detail, "¥20000");
        assertTrue(shown, shown.contains("王*") && shown.contains("0001") && shown.contains("1234.50") && shown.contains("标记已还"));
        JsonObject interest = new Gson().fromJson(ScreenHost.call("/cd/card/interest", null), JsonObject.class).getAsJsonObject("data");
        assertTrue(shown, shown.contains("免息天数\ntext: " + interest.get("maxFreeDays") + "\n")); // its one card's, as card/interest counts them
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts take their real size, as on a device
    public void cardDetailTabsEachShowTheirBody() throws Exception {
        CardDetailNextActivity detail = openCardDetail();
        ScreenHost.waitForText(detail, "¥20000");
        ViewGroup tabs = (ViewGroup) detail.findViewById(R.id.id_stickynavlayout_indicator);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) detail.findViewById(R.id.id_stickynavlayout_viewpager)).getAdapter();
        String[] titles = {"卡片详情", "还款记录", "明细"};
        int[] tapped = {1, 2, 0};
        for (int i = 0; i < titles.length; i++) {
            ScreenHost.tap(tabs, titles[i]);
            // a frame drawn, as the screen draws them: the pager scrolls to the page while drawing
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View window = detail.getWindow().getDecorView();
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            for (int page = 0; page < titles.length; page++) {
                boolean shown = pages.getItem(page).getView().getGlobalVisibleRect(new Rect());
                assertEquals(titles[i] + " shows page " + page, page == tapped[i], shown);
            }
        }
    }

    @Test
    public void cardDetailBillsAndRepaysTabsShowNoLoadingLineOnceLoaded() throws Exception {
        CardDetailNextActivity detail = openCardDetail();
        ScreenHost.waitForText(detail, "￥1234.50"); // 明细 loaded
        ScreenHost.tap(detail.findViewById(R.id.id_stickynavlayout_indicator), "还款记录");
        String shown = ScreenHost.waitForText(detail, "暂无还款记录"); // the pages opened so far, both
        assertTrue(shown, shown.contains("暂无还款记录") && shown.contains("￥1234.50") && !shown.contains("正在加载"));
    }

    @Test
    public void cardDetailBillsTabListsTheCardsBill() throws Exception {
        String shown = ScreenHost.waitForText(openCardDetail(), "￥1234.50");
        // the bill due next (on the first 25th from today), made on the 5th before it, for the amount saved with it
        LocalDate billDay = LocalDate.now().plusMonths(LocalDate.now().getDayOfMonth() > 25 ? 1 : 0).withDayOfMonth(5);
        assertTrue(shown, shown.contains(String.format("text: %02d\n", billDay.getMonthValue())) && shown.contains("月/" + billDay.getYear()));
    }

    @Test
    public void aBillMarkedRepaidOnTheCardDetailCanBeMarkedUnpaid() throws Exception {
        CardDetailNextActivity detail = openCardDetail();
        ScreenHost.waitForText(detail, "标记已还");
        ScreenHost.tap(detail.getWindow().getDecorView(), "标记已还");
        ScreenHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认标记");
        ScreenHost.waitForText(detail, "无需还款");
        String home = ScreenHost.waitForText(StartProgram.run(StartProgram.intentFor("", ""), 5), "建设银行");
        assertTrue(home, home.contains("我的卡片\ntext: 0.00\n")); // the home's total: the card owes nothing now
        ScreenHost.tap(detail.getWindow().getDecorView(), "标记未还");
        String shown = ScreenHost.waitForText(detail, "标记已还");
        assertTrue(shown, !shown.contains("无需还款") && shown.contains("1234.50"));
        home = ScreenHost.waitForText(StartProgram.run(StartProgram.intentFor("", ""), 5), "建设银行");
        assertTrue(home, home.contains("我的卡片\ntext: 1234.50\n"));
    }

    @Test
    public void theCardDetailKeepsOneImportListenerWhileShownAndNoneOnceClosed() throws Exception {
        long id = ScreenHost.addCard("4367420012340001", 3, "王五");
        ActivityController<CardDetailNextActivity> screen = Robolectric.buildActivity(CardDetailNextActivity.class, ScreenHost.intent(CardDetailNextActivity.class)
                .putExtra("accountId", id).putExtra("bank_name", "建设银行").putExtra("import_type", 2)).setup();
        ScreenHost.waitForText(screen.get(), "标记已还");
        int listening = BillImportManager.getInstance().getListeners().size();
        ScreenHost.tap(screen.get().getWindow().getDecorView(), "标记已还");
        ScreenHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认标记");
        ScreenHost.waitForText(screen.get(), "无需还款"); // the card shown again, marked
        assertEquals(listening, BillImportManager.getInstance().getListeners().size());
        screen.pause().stop().destroy();
        assertEquals(listening - 1, BillImportManager.getInstance().getListeners().size());
    }

    @Test
    public void repayNowOpensTheRepaySheetWhichSettles() throws Exception {
        CardDetailNextActivity detail = openCardDetail();
        ScreenHost.waitForText(detail, "立即还款");
        ScreenHost.tap(detail.getWindow().getDecorView(), "立即还款");
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (int task = 0; task < 20; task++) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // frames pass one by one (idling would not end while it relays out)
        }
        assertTrue(StartProgram.describe(sheet), StartProgram.describe(sheet).contains("其他还款方式"));
        assertFalse("laid out again on every frame", sheet.isLayoutRequested());
    }

    @Test
    public void aRepaySheetOpenedTwiceLinksItsInstallmentToTheCardOnce() throws Exception {
        ArrayList<TagStr> tags = new ArrayList<>(); // the home's tags, kept for every sheet it opens
        tags.add(new Gson().fromJson("{\"title\":\"账单分期\",\"linkUrl\":\"http://127.0.0.1/fenqi?needCardId=1\"}", TagStr.class));
        CardHome.CardInfoHomeBean card = new Gson().fromJson("{\"id\":42,\"importType\":2}", CardHome.CardInfoHomeBean.class);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new RepaymentDialog(home, BillStatusHelper.PaymentState.UNKNOW, card, tags, "").show();
        RepaymentDialog again = new RepaymentDialog(home, BillStatusHelper.PaymentState.UNKNOW, card, tags, "");
        again.show();
        again.findViewById(R.id.ll_zhangdanfenqi).performClick();
        assertEquals("http://127.0.0.1/fenqi?needCardId=1&manualId=42", shadowOf(home).getNextStartedActivity().getStringExtra("from_url"));
    }

    @Test
    public void aLoanEnteredByHandOpensOnItsBills() throws Exception {
        LocalDate due = LocalDate.now().plusDays(10);
        String saved = ScreenHost.call("/cd/card/account/add", "{\"productName\":\"消费贷\",\"productCode\":\"101\",\"holder\":\"张三\","
                + "\"payment\":\"1200.0\",\"repayDate\":\"" + due + "\",\"repayCycle\":1,\"stageNum\":12,"
                + "\"currentNum\":3,\"importType\":4}"); // as the loan form saves it
        Intent intent = ScreenHost.intent(CardDetailNextActivity.class).putExtra("accountId", new Gson().fromJson(saved, JsonObject.class)
                .get("data").getAsLong()).putExtra("bank_name", "消费贷").putExtra("import_type", 4); // as the home tab opens it
        String shown = ScreenHost.waitForText(ScreenHost.open(CardDetailNextActivity.class, intent), "待还"); // its periods after the 3rd
        assertTrue(shown, shown.contains("还款日：" + due.getMonthValue() + "/" + due.getDayOfMonth()) && shown.contains("还款周期：每月"));
    }

    @Test
    public void editCardShowsAndSavesTheCard() throws Exception {
        long id = ScreenHost.addCard("6216610012340002", 4, "赵六");
        Intent intent = ScreenHost.intent(EditCreditCardActivity.class).putExtra("isManual", false).putExtra("accountId", id);
        EditCreditCardActivity edit = ScreenHost.open(EditCreditCardActivity.class, intent);
        String shown = ScreenHost.waitForText(edit, "赵六");
        assertTrue(shown, shown.contains("中国银行") && shown.contains("6216 6100 1234 0002"));
        ScreenHost.tap(edit.getWindow().getDecorView(), "保存");
        BillImportTestHost.waitFor(() -> ScreenHost.held().contains("cardLimit"));
        String held = ScreenHost.held();
        assertTrue(held, held.contains("\"cardLimit\":20000.0") && held.contains("\"billday\":5"));
    }

    @Test
    public void editCardWithAnUnknownLimitItCannotChangeIsSaved() throws Exception {
        long id = ScreenHost.addCard("6216610012340002", 4, "赵六");
        com.lanrovan.creditcardmgr.vo.CreditCard card = new com.lanrovan.creditcardmgr.vo.CreditCard();
        card.setId(id);
        card.setBankId(4);
        card.setBankName("中国银行");
        card.setCardNo("0002");
        card.setFullCardNo("6216610012340002");
        card.setCardHolder("赵六");
        card.setManualCardHolder("赵六");
        card.getCardRepayModel().setBillday(5);
        card.getCardRepayModel().setRepayday("25");
        card.getCardRepayModel().setLimit("未知"); // shown as it is, and the user can't change it
        Intent intent = ScreenHost.intent(EditCreditCardActivity.class).putExtra("accountId", id).putExtra("credit_account", card);
        EditCreditCardActivity edit = ScreenHost.open(EditCreditCardActivity.class, intent);
        ScreenHost.tap(edit.getWindow().getDecorView(), "保存");
        BillImportTestHost.waitFor(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void simpleCardListShowsTheCardsPassedIn() throws Exception {
        ArrayList<CardHome.SimpleCardBean> simple = new ArrayList<>();
        simple.add(new Gson().fromJson("{\"id\":9,\"bankId\":5,\"bank\":\"交通银行\",\"cardNo\":\"1234\",\"holder\":\"钱七\",\"repayAmount\":\"88.00\"}", CardHome.SimpleCardBean.class));
        CardNavigator.openSimpleCardList(Robolectric.buildActivity(Activity.class).get(), simple);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SimpleCardListActivity list = ScreenHost.open(SimpleCardListActivity.class, next);
        String shown = ScreenHost.waitForText(list, "交通银行");
        assertTrue(shown, shown.contains("简版卡片") && shown.contains("88.00") && shown.contains("补全账单"));
    }

    @Test
    public void completeCardShowsWhatIsKnownOfTheCard() throws Exception {
        long id = ScreenHost.addCard("6225880012345678", 1, "张三");
        Intent intent = ScreenHost.intent(CompleteCardActivity.class).putExtra("accountId", id).putExtra("isManual", false)
                .putExtra("AFTER_FINISH", "FINISH"); // as the card detail opens it
        CompleteCardActivity complete = ScreenHost.open(CompleteCardActivity.class, intent);
        String shown = ScreenHost.waitForText(complete, "5678");
        assertTrue(shown, shown.contains("填写卡片信息") && shown.contains("张三") && shown.contains("完整卡号"));

        // the number typed is looked up: another bank's is refused, the card's own bank's saved with the bank kept
        unnamed.CardBindPresenter presenter = org.robolectric.util.ReflectionHelpers.getField(complete, "presenter");
        EditText number = (EditText) complete.findViewById(R.id.etFormCardNum);
        number.setText("6222020012345678");
        BillImportTestHost.waitFor(() -> presenter.lookedUpBankId == 2);
        complete.findViewById(R.id.btnSave).performClick();
        assertEquals("保存失败，该卡号非「招商银行」信用卡", ShadowToast.getTextOfLatestToast());
        number.setText("6225880012345678");
        BillImportTestHost.waitFor(() -> presenter.lookedUpBankId == 1);
        complete.findViewById(R.id.btnSave).performClick();
        BillImportTestHost.waitFor(complete::isFinishing);
        String card = ScreenHost.call("/cd/card/" + id, null);
        assertTrue(card, complete.isFinishing() && card.contains("\"bankId\":1,\"bank\":\"招商银行\"")
                && card.contains("\"payment\":\"1234.50\"")); // the amount as its 明细 shows it
    }

    @Test
    public void cardCompletedBeforeItsNumberIsLookedUpKeepsItsBank() throws Exception {
        long id = ScreenHost.addCard("6225880012345678", 1, "张三");
        Intent intent = ScreenHost.intent(CompleteCardActivity.class).putExtra("accountId", id).putExtra("isManual", false)
                .putExtra("AFTER_FINISH", "FINISH");
        CompleteCardActivity complete = ScreenHost.open(CompleteCardActivity.class, intent);
        ScreenHost.waitForText(complete, "5678");
        ((EditText) complete.findViewById(R.id.etFormCardNum)).setText("6225880012345678");
        complete.findViewById(R.id.btnSave).performClick(); // saved at once, before the number's bank is looked up
        BillImportTestHost.waitFor(complete::isFinishing);
        String card = ScreenHost.call("/cd/card/" + id, null);
        assertTrue(card, card.contains("\"bankId\":1,\"bank\":\"招商银行\""));
    }

    @Test
    public void cardCompletedWithANewNumberShowsItsNewLastFourDigits() throws Exception {
        long id = ScreenHost.addCard("6225880012345678", 1, "张三");
        Intent intent = ScreenHost.intent(CompleteCardActivity.class).putExtra("accountId", id).putExtra("isManual", false)
                .putExtra("AFTER_FINISH", "FINISH");
        CompleteCardActivity complete = ScreenHost.open(CompleteCardActivity.class, intent);
        ScreenHost.waitForText(complete, "5678");
        unnamed.CardBindPresenter presenter = org.robolectric.util.ReflectionHelpers.getField(complete, "presenter");
        ((EditText) complete.findViewById(R.id.etFormCardNum)).setText("6225880087654321");
        BillImportTestHost.waitFor(() -> presenter.lookedUpBankId == 1);
        complete.findViewById(R.id.btnSave).performClick();
        ScreenHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存"); // the number differs from the bill's
        ScreenHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认保存");
        BillImportTestHost.waitFor(complete::isFinishing);
        String shown = ScreenHost.waitForText(ScreenHost.open(CompleteCardActivity.class, intent), "4321");
        assertFalse(shown, shown.contains("5678"));
    }

    @Test
    public void annualFeeIsNotSavedWithoutAWaiverRule() throws Exception {
        long id = ScreenHost.addCard("6225880012345678", 1, "张三");
        Intent intent = ScreenHost.intent(AnnualFeeManagerActivity.class).putExtra("accountId", id).putExtra("bankId", 1)
                .putExtra("bank_name", "招商银行");
        AnnualFeeManagerActivity fee = ScreenHost.open(AnnualFeeManagerActivity.class, intent);
        assertTrue(StartProgram.describe(fee).contains("设置免年费条件"));
        ((EditText) fee.findViewById(R.id.annual_fee_amount_et)).setText("300");
        ScreenHost.tap(fee.getWindow().getDecorView(), "保存");
        assertEquals("请先完善年费免收条件", ShadowToast.getTextOfLatestToast());
        assertFalse(fee.isFinishing());
    }

    @Test
    public void hiddenCardsAreListedToFindBack() throws Exception {
        long id = ScreenHost.addCard("6222020012344321", 2, "李四");
        ScreenHost.call("/cd/card/delete/" + id, null);
        RetrieveCardActivity retrieve = ScreenHost.open(RetrieveCardActivity.class, ScreenHost.intent(RetrieveCardActivity.class));
        String shown = ScreenHost.waitForText(retrieve, "尾号4321");
        assertTrue(shown, shown.contains("工商银行"));
        ScreenHost.tap(retrieve.getWindow().getDecorView(), "找回");
        ScreenHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        BillImportTestHost.waitFor(() -> "成功找回卡片".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ScreenHost.held(), ScreenHost.held().contains("\"id\":" + id + ","));
    }

    @Test
    public void theCardFoundBackIsTheOneOfTheRowTapped() throws Exception {
        long left = ScreenHost.addCard("6222020012347771", 2, "李四");
        long wanted = ScreenHost.addCard("6225880012347772", 1, "张三");
        ScreenHost.call("/cd/card/delete/" + left, null);
        ScreenHost.call("/cd/card/delete/" + wanted, null);
        RetrieveCardActivity retrieve = ScreenHost.open(RetrieveCardActivity.class, ScreenHost.intent(RetrieveCardActivity.class));
        BillImportTestHost.waitFor(() -> findBackOf(retrieve, "7772") != null);
        findBackOf(retrieve, "7771").performClick();
        ScreenHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消"); // not this one
        findBackOf(retrieve, "7772").performClick();
        ScreenHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        BillImportTestHost.waitFor(() -> "成功找回卡片".equals(ShadowToast.getTextOfLatestToast()));
        String held = ScreenHost.held();
        assertTrue(held, held.contains("\"id\":" + wanted + ",") && !held.contains("\"id\":" + left + ","));
    }

    @Test
    public void theRepayListReloadedAfterAFailedLoadLoadsAgainOnReturn() throws Exception {
        long id = ScreenHost.addCard("6225880012345678", 1, "张三");
        ScreenHost.waitForText(StartProgram.run(StartProgram.intentFor("", ""), 5), "招商银行"); // the home keeps the card list the page checks first
        ScreenHost.call("/cd/card/delete/" + id, null);
        ActivityController<RepayCardListActivity> controller = Robolectric.buildActivity(RepayCardListActivity.class,
                ScreenHost.intent(RepayCardListActivity.class)).setup();
        RepayCardListActivity repay = controller.get();
        ScreenHost.waitForText(repay, "点击重新加载"); // the load fails: no card
        ScreenHost.call("/cd/card/recoverById/" + id, null);
        repay.findViewById(R.id.tvReload).performClick();
        ScreenHost.waitForText(repay, "尾号5678");
        controller.pause().resume(); // back from a screen opened on it
        String shown = ScreenHost.waitForText(repay, "尾号5678");
        assertTrue(shown, shown.contains("招商银行"));
    }

    @Test
    public void aSettleCardOfTheRepayListOpensItsHandEntryFormWithWhatIsLeftToRepay() throws Exception {
        long id = ScreenHost.addCard("6225880012345678", 1, "张三");
        ScreenHost.waitForText(StartProgram.run(StartProgram.intentFor("", ""), 5), "招商银行"); // the home keeps the card list the page checks first
        RepayCardListActivity repay = ScreenHost.open(RepayCardListActivity.class, ScreenHost.intent(RepayCardListActivity.class));
        repay.onRepayPlanLoaded(id, "show_billday", 2, 1008);
        Intent[] form = new Intent[1];
        BillImportTestHost.waitFor(() -> (form[0] = shadowOf(repay).getNextStartedActivity()) != null);
        assertEquals("1234.50", form[0].getStringExtra("leftDebt"));
    }

    /** The find-back button of the deleted card's row, as the list binds it; null while the card is not listed. */
    private static View findBackOf(RetrieveCardActivity retrieve, String tail) {
        ListView list = (ListView) retrieve.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (tail.equals(((DeletedCards.DeletedCardBean) list.getAdapter().getItem(i)).getCardNo())) {
                return list.getAdapter().getView(i, null, list).findViewById(R.id.find_back_tv);
            }
        }
        return null;
    }

    /** A hand-entered card's detail, opened as the home tab opens it. */
    private static CardDetailNextActivity openCardDetail() throws Exception {
        long id = ScreenHost.addCard("4367420012340001", 3, "王五");
        Intent intent = ScreenHost.intent(CardDetailNextActivity.class).putExtra("accountId", id)
                .putExtra("bank_name", "建设银行").putExtra("import_type", 2);
        return ScreenHost.open(CardDetailNextActivity.class, intent);
    }
}
