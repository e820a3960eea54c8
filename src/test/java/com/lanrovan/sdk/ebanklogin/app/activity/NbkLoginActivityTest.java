package com.lanrovan.sdk.ebanklogin.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.app.ApplicationLike;
import com.lanrovan.sdk.ebanklogin.BAANeutron;
import com.lanrovan.sdk.ebanklogin.EbankHost;
import com.sdkebanklogin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.WebUrls;

@RunWith(RobolectricTestRunner.class)
public class NbkLoginActivityTest {

    @Before
    public void setUp() throws Exception {
        EbankHost.start();
    }

    @After
    public void tearDown() throws Exception {
        EbankHost.stop();
    }

    @Test
    public void loginByBankShowsTheBankAndHandsTheNewEntryToTheImport() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // As the loginByBankIdPage route builds it for BankLoginNavigator.openLoginByBankId.
        Intent intent = new BAANeutron().openLoginByBankIdPage(home,
                "bankId=1&last_activity_key=true&auto_switch_key=true", null);
        NbkLoginActivity login = Robolectric.buildActivity(NbkLoginActivity.class, intent).setup().get();
        TextView title = login.findViewById(R.id.ctvTitle);
        EbankHost.settleUntil(() -> title.getText().length() > 0);
        assertEquals("登录招商银行网银", ((TextView) login.findViewById(R.id.ctvTitle)).getText().toString());

        ((EditText) login.findViewById(R.id.etAccont)).setText("6225880012345678");
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret");
        login.findViewById(R.id.tvConfirm).performClick();
        Intent[] next = new Intent[1];
        EbankHost.settleUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(BankParseActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("招商银行", next[0].getStringExtra("key_bank"));
    }

    /** The bank's one login type is chosen as its tab: the fields ask for what that login takes. */
    @Test
    public void loginFieldsAskForTheBanksLoginType() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new BAANeutron().openLoginByBankIdPage(home, "bankId=1", null);
        NbkLoginActivity login = Robolectric.buildActivity(NbkLoginActivity.class, intent).setup().get();
        EditText account = login.findViewById(R.id.etAccont);
        EbankHost.settleUntil(() -> account.getHint() != null && account.getHint().length() > 0);
        assertEquals("请输入卡号", account.getHint().toString());
        assertEquals("请输入网银登录密码", ((EditText) login.findViewById(R.id.etPassword)).getHint().toString());
    }

    /** The help icon asks the host (the app's bill-import callback) for the help centre, which opens as a web page. */
    @Test
    public void helpIconOpensTheHelpCentreThroughTheHost() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ApplicationLike.getInstance().setMainActivity(home);
        Intent intent = new BAANeutron().openLoginByBankIdPage(home, "bankId=1", null);
        NbkLoginActivity login = Robolectric.buildActivity(NbkLoginActivity.class, intent).setup().get();
        login.findViewById(R.id.ivProblem).performClick();
        Intent[] page = new Intent[1];
        EbankHost.settleUntil(() -> (page[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(com.android.wacai.webview.app.WacWebViewActivity.class.getName(), page[0].getComponent().getClassName());
        String url = page[0].getStringExtra("from_url");
        assertTrue(url, url.startsWith(WebUrls.debugHost + "/help/customerCenter/common/entrance?") && url.contains("8003")); // 测试环境
    }

    /** The account-name help opens the explanation naming the bank. */
    @Test
    public void accountHelpExplainsTheNameForTheBank() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new BAANeutron().openLoginByBankIdPage(home, "bankId=1", null);
        NbkLoginActivity login = Robolectric.buildActivity(NbkLoginActivity.class, intent).setup().get();
        EbankHost.settleUntil(() -> ((TextView) login.findViewById(R.id.ctvTitle)).getText().length() > 0);
        login.findViewById(R.id.tvUserNameHelp).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        NbkNameExplainActivity explain = Robolectric.buildActivity(NbkNameExplainActivity.class, next).setup().get();
        String text = ((TextView) explain.findViewById(R.id.tvBankPhone)).getText().toString();
        assertTrue(text, text.contains("招商银行"));
    }
}
