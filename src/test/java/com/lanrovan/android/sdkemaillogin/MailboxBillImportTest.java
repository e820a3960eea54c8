package com.lanrovan.android.sdkemaillogin;

import static org.junit.Assert.assertTrue;

import com.lanrovan.creditcardmgr.ScreenHost;
import com.lanrovan.creditcardmgr.StartProgram;

import java.io.File;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.BillImportTestHost;

/** The mailbox import from the import hub, on a mailbox folder (the start command's -Dmailboxes) holding bill mails. */
@RunWith(RobolectricTestRunner.class)
public class MailboxBillImportTest {

    @Before
    public void host() throws Exception {
        System.setProperty("mailboxes", new File(getClass().getResource("/mailboxes").toURI()).getPath());
        ScreenHost.start();
        ScreenHost.clearCards(); // each test's mailbox cards alone
    }

    @After
    public void tearDown() {
        System.clearProperty("mailboxes");
        BillImportTestHost.stop();
    }

    @Test
    public void billMailsOfTwoBanksAreImportedAndTheirCardsListedOnTheHome() throws Exception {
        ScreenHost.signIn("13800000264");
        ScreenHost.waitForText(StartProgram.run(StartProgram.intentFor("", ""), 5), "添加信用卡");
        for (String step : new String[] {"tap:添加信用卡", "tap:同意", "tap:@163.com", "type:email_et=zhang@163.com",
                "type:邮箱密码=secret", "tap:protocol_checkbox", "tap:登录并导入"}) {
            StartProgram.step(step);
        }
        String result = ScreenHost.waitForText(StartProgram.step("wait:1"), "已导入 2 封账单");
        assertTrue(result, result.contains("screen: ErMailParseActivity") && result.contains("已导入 2 封账单"));

        // the home lists the newest bill's card on top and totals both cards' amounts due (1,234.50 and 880.00)
        String shown = ScreenHost.waitForText(StartProgram.step("tap:完成"), "2114.50");
        assertTrue(shown, shown.contains("screen: CreditCardMgrMainActivity") && shown.contains("2114.50")
                && shown.contains("工商银行") && shown.contains("5678") && shown.contains("880.00"));
    }

    @Test
    public void aMailboxCardsEditOpensOnTheLimitNoBillGaveAndSavesItWhichAnImportAgainKeeps() throws Exception {
        ScreenHost.signIn("13800000266");
        ScreenHost.waitForText(StartProgram.run(StartProgram.intentFor("", ""), 5), "添加信用卡");
        for (String step : new String[] {"tap:添加信用卡", "tap:同意", "tap:@163.com", "type:email_et=zhang@163.com",
                "type:邮箱密码=secret", "tap:protocol_checkbox", "tap:登录并导入", "wait:1", "tap:完成", "wait:1", "tap:工商银行"}) {
            StartProgram.step(step);
        }
        String edit = StartProgram.describe(StartProgram.step("tap:编辑")); // the limit to fill in, the bill's days kept as they are
        StartProgram.step("type:请输入信用额度=30000");
        String saved = ScreenHost.waitForText(StartProgram.step("tap:保存"), "¥30000");
        assertTrue(edit, edit.contains("screen: EditCreditCardActivity") && edit.contains("button: 每月10日") && !edit.contains("-1"));
        assertTrue(saved, saved.contains("screen: CardDetailNextActivity") && saved.contains("¥30000")
                && saved.contains("12月10日") && saved.contains("12月30日"));
        for (String step : new String[] {"back", "tap:add_card_btn", "tap:同意", "tap:@163.com", "type:email_et=zhang@163.com", // imported again
                "type:邮箱密码=secret", "tap:protocol_checkbox", "tap:登录并导入", "wait:1", "tap:完成", "wait:1"}) {
            StartProgram.step(step);
        }
        String again = ScreenHost.waitForText(StartProgram.step("tap:工商银行"), "12月30日"); // the limit set kept
        assertTrue(again, again.contains("¥30000") && !again.contains("设置额度"));
    }

    @Test
    public void aPartRepaymentLowersWhatTheCardOwesOnItsPageAndTheHomeAndIsListedUnderItsBillAndRepaymentsCoveringItRepayIt() throws Exception {
        ScreenHost.signIn("13800000267");
        ScreenHost.waitForText(StartProgram.run(StartProgram.intentFor("", ""), 5), "添加信用卡");
        for (String step : new String[] {"tap:添加信用卡", "tap:同意", "tap:@163.com", "type:email_et=zhang@163.com",
                "type:邮箱密码=secret", "tap:protocol_checkbox", "tap:登录并导入", "wait:1", "tap:完成", "wait:1", "tap:工商银行",
                "tap:部分还款", "type:inputNum=300.57", "tap:确定"}) {
            StartProgram.step(step);
        }
        String page = ScreenHost.waitForText(StartProgram.step("wait:1"), "579.43"); // 本期应还: the bill of 880.00 less the 300.57 repaid
        String records = ScreenHost.waitForText(StartProgram.step("tap:还款记录"), "￥300.57"); // under the bill of 10 December
        String home = ScreenHost.waitForText(StartProgram.step("back"), "1813.93"); // and 1,234.50 of the other card
        assertTrue(page, page.contains("本期应还\ntext: 579.43") && records.contains("text: 12\ntext: 月/2026\ntext: ￥300.57"));
        assertTrue(home, home.contains("我的卡片\ntext: 1813.93\n") && home.contains("应还金额\ntext: 579.43"));
        for (String step : new String[] {"tap:工商银行", "tap:部分还款", "type:inputNum=579.43", "tap:确定"}) { // the rest of the bill: 57943 fen (579.43 * 100 is 57942.99... as a double)
            StartProgram.step(step);
        }
        page = ScreenHost.waitForText(StartProgram.step("wait:1"), "无需还款"); // repaid, as a bill marked repaid is
        home = ScreenHost.waitForText(StartProgram.step("back"), "无需还款");
        assertTrue(page + home, page.contains("无需还款") && home.contains("我的卡片\ntext: 1234.50\n") && home.contains("无需还款")
                && !home.contains("应还金额\ntext: 0.00"));
    }

    @Test
    public void anOverdueBillsCardShowsItsDaysOverdueAndTheFreeDaysOfItsNextBill() throws Exception {
        ScreenHost.signIn("13800000265");
        ScreenHost.waitForText(StartProgram.run(StartProgram.intentFor("", ""), 5), "添加信用卡");
        for (String step : new String[] {"tap:添加信用卡", "tap:同意", "tap:@163.com", "type:email_et=li@163.com",
                "type:邮箱密码=secret", "tap:protocol_checkbox", "tap:登录并导入", "wait:1", "tap:完成"}) {
            StartProgram.step(step);
        }
        String shown = ScreenHost.waitForText(StartProgram.step("wait:1"), "800.00");
        // the bill of 5 October was due on 25 October; a purchase today goes on the next bill of the 5th, due on the 25th
        LocalDate today = LocalDate.now(), due = today.plusMonths(today.getDayOfMonth() > 5 ? 1 : 0).withDayOfMonth(25);
        assertTrue(shown, shown.contains("逾期" + (today.toEpochDay() - LocalDate.of(2026, 10, 25).toEpochDay()) + "天")
                && shown.contains("button: 招商免息" + (due.toEpochDay() - today.toEpochDay()) + "天"));
    }
}
