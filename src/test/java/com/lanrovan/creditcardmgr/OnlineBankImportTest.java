package com.lanrovan.creditcardmgr;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.BillImportTestHost;

/** The online-bank import from the home, as the start command joins its screens, ends in the card logged in. */
@RunWith(RobolectricTestRunner.class)
public class OnlineBankImportTest {

    @Before
    public void host() throws Exception {
        ScreenHost.start();
    }

    @After
    public void tearDown() {
        BillImportTestHost.stop();
    }

    /**
     * A card logged in at each of two banks is listed once its import is done, and opens the edit page with the scan,
     * where what no bill gave is set (a limit alone too); logged in again, it keeps that.
     */
    @Test
    public void cardsLoggedInAtTwoBanksAreListedAndOneOpensItsEditPage() throws Exception {
        ScreenHost.signIn("13800000263");
        try {
            ScreenHost.waitForText(StartProgram.run(StartProgram.intentFor("", ""), 5), "添加信用卡");
            importCard("添加信用卡", "工商银行", "6222020012345678");
            String home = waitFor("5678");
            StartProgram.step("tap:工商银行"); // a holder and limit set alone on its edit page, no day, show from now on
            for (String step : new String[] {"tap:编辑", "type:请填入持卡人姓名=张三", "type:请输入信用额度=30000", "tap:保存"}) {
                StartProgram.step(step);
            }
            String limited = waitFor("screen: CardDetailNextActivity");
            android.app.Activity editPage = StartProgram.step("tap:编辑");
            String reopened = StartProgram.describe(editPage) + StartProgram.describeWindowsAbove(editPage); // its repay day asked first
            assertTrue(limited + reopened, limited.contains("30000") && limited.contains("张*") && !limited.contains("设置额度") && reopened.contains("¥30000") && !reopened.contains("-1")
                    && reopened.contains("window:\ntext: 还款日"));
            for (int i = 0; i < 3; i++) { // the day picker the edit page opens for a card with no day, the edit page, the detail
                StartProgram.step("back");
            }
            importCard("add_card_btn", "招商银行", "6225880087654321");
            ListView cards = StartProgram.step("wait:1").findViewById(R.id.listview);
            cards.setSelection(cards.getCount() - 1); // the user scrolls down the list to the card added last
            String scrolled = waitFor("4321");
            assertTrue(home, home.contains("screen: CreditCardMgrMainActivity") && home.contains("工商银行")
                    && home.contains("5678"));
            assertTrue(scrolled, scrolled.contains("screen: CreditCardMgrMainActivity") && scrolled.contains("招商银行")
                    && scrolled.contains("4321"));
            StartProgram.step("tap:招商银行");
            String edit = StartProgram.describe(StartProgram.step("tap:编辑"));
            assertTrue(edit, edit.contains("screen: EditCreditCardActivity") && edit.contains("6225 8800 8765 4321"));
            for (String step : new String[] {"type:请填入持卡人姓名=张三", "tap:请选择账单日", "pick:5", "tap:OK", "tap:请选择还款日", "pick:25", "tap:OK", "type:请输入信用额度=20000", "tap:保存"}) {
                StartProgram.step(step);
            }
            String saved = waitFor("screen: CardDetailNextActivity"); // the holder, days and limit no bill gave, set on the edit page, are the card's from now on
            assertTrue(saved, saved.contains("screen: CardDetailNextActivity") && saved.matches("(?s).*text: \\d+月25日\n.*")
                    && !saved.contains("设置还款日"));
            for (String step : new String[] {"tap:编辑", "type:请填入持卡人姓名=李四", "type:请输入信用额度=25000", "tap:每月25日", "pick:20", "tap:OK", "tap:保存"}) { // its holder, limit and repay day changed later
                StartProgram.step(step);
            }
            String changed = waitFor("¥25000");
            assertTrue(changed, changed.contains("screen: CardDetailNextActivity") && changed.contains("¥25000") && changed.contains("李*") && changed.matches("(?s).*text: \\d+月20日\n.*"));
            StartProgram.step("back"); // the same card logged in again keeps what its edit page set
            importCard("add_card_btn", "招商银行", "6225880087654321");
            cards = StartProgram.step("wait:1").findViewById(R.id.listview);
            cards.setSelection(cards.getCount() - 1);
            waitFor("4321");
            StartProgram.step("tap:招商银行");
            String again = waitFor("李*");
            assertTrue(again, again.contains("screen: CardDetailNextActivity") && again.contains("李*")
                    && again.matches("(?s).*text: \\d+月20日\n.*"));
        } finally {
            ScreenHost.clearCards(); // the other jobs start with no card held
        }
    }

    /** Adds a card from the home (its add button) by the bank's login, waits for the import's end and taps 完成. */
    private static void importCard(String add, String bank, String cardNo) throws Exception {
        StartProgram.step("tap:" + add);
        waitFor(bank); // the hub lists its banks
        StartProgram.step("tap:" + bank);
        waitFor("登录" + bank + "网银"); // the login page has the bank's way to log in
        for (String step : new String[] {"type:etAccont=" + cardNo, "type:etPassword=secret", "tap:登录并导入"}) {
            StartProgram.step(step);
        }
        String done = waitFor("恭喜您成功导入最新的信用卡账单");
        assertTrue(done, done.contains("恭喜您成功导入最新的信用卡账单"));
        StartProgram.step("tap:success_btn");
    }

    /** Lets the time pass, as the start command's wait step does, until the screen shows the text (at most 60 waits). */
    private static String waitFor(String text) throws Exception {
        String shown = StartProgram.describe(StartProgram.step("wait:1"));
        for (int i = 0; i < 60 && !shown.contains(text); i++) {
            shown = StartProgram.describe(StartProgram.step("wait:1"));
        }
        return shown;
    }
}
