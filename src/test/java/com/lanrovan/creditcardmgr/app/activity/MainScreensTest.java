package com.lanrovan.creditcardmgr.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.android.wacai.webview.app.WacWebViewActivity;
import com.lanrovan.android.miragetank.MirageTankSDK;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.ScreenHost;
import com.lanrovan.creditcardmgr.StartProgram;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

import unnamed.AccountSession;
import unnamed.CreditUrls;
import unnamed.MmkvStoreManager;
import unnamed.ServerConfig;
import unnamed.WebUrls;

@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    @Before
    public void host() throws Exception {
        ScreenHost.start();
        AccountSession.getInstance().logout();
    }

    @Test
    public void settingsPageListsItsItemsAndOpensAbout() throws Exception {
        SettingActivity settings = ScreenHost.open(SettingActivity.class, ScreenHost.intent(SettingActivity.class));
        String shown = ScreenHost.waitForText(settings, "当前版本 1.0");
        assertTrue(shown, shown.contains("还款提醒设置") && shown.contains("账户安全") && shown.contains("关于我们"));
        ScreenHost.tap(settings.getWindow().getDecorView(), "关于我们");
        assertEquals(AboutUsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void environmentSwitchPointsEveryHostAtThisMachine() throws Exception {
        SetIpActivity setIp = ScreenHost.open(SetIpActivity.class, ScreenHost.intent(SetIpActivity.class));
        setIp.setItemTextColorRes(R.id.addMenu);
        ScreenHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "测试环境");
        ScreenHost.tap(setIp.getWindow().getDecorView(), "应用");
        assertEquals("http://localhost:8080/service", WebUrls.appSecret);
        assertTrue(WebUrls.debugMode);
        assertEquals("http://localhost:8080", CreditUrls.getBaseUrl());
        assertEquals("http://localhost:8080", ServerConfig.getBaseUrl());
    }

    @Test
    public void guestPageOffersLoginAndATour() throws Exception {
        HomeActivity guest = ScreenHost.open(HomeActivity.class, ScreenHost.intent(HomeActivity.class));
        String shown = StartProgram.describe(guest);
        assertTrue(shown, shown.contains("账单管理") && shown.contains("登录 / 注册"));
        ViewGroup dots = (ViewGroup) guest.findViewById(R.id.indicator_container); // a dot for each guide page
        assertEquals(((ViewPager) guest.findViewById(R.id.viewPager)).getAdapter().getCount(), dots.getChildCount());
    }

    @Test
    public void sessionMessageSignsOutAndSaysTheLoginExpired() throws Exception {
        ScreenHost.signIn("13800000002");
        TransparentActivity message = ScreenHost.open(TransparentActivity.class, ScreenHost.intent(TransparentActivity.class));
        assertTrue(dialogText().contains(message.getString(R.string.error_invalid_user_token)));
        assertFalse(AccountSession.getInstance().isLoggedIn());
    }

    @Test
    public void eventPopUpShowsItsImageAndOpensItsLink() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Intent intent = ScreenHost.intent(TransparentEventActivity.class).putExtra("url", "https://example.org/event")
                .putExtra("image_path", png.toByteArray()).putExtra("id", 7);
        TransparentEventActivity event = ScreenHost.open(TransparentEventActivity.class, intent);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(com.jalvotra.creditcard.R.id.ivEvent).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WacWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(String.valueOf(page.getExtras()), String.valueOf(page.getExtras()).contains("https://example.org/event"));
        assertTrue(event.isFinishing());
    }

    @Test
    public void myPageAsAScreenShowsPersonInfo() throws Exception {
        PersonInfoActivity me = ScreenHost.open(PersonInfoActivity.class, ScreenHost.intent(PersonInfoActivity.class));
        String shown = ScreenHost.waitForText(me, "设置");
        assertTrue(shown, shown.contains("立即登录") && shown.contains("卡包") && shown.contains("帮助中心"));
        ScreenHost.tap(me.getWindow().getDecorView(), "帮助中心"); // the help page on the web site the setting chose
        String opened = String.valueOf(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getExtras());
        assertTrue(opened, opened.contains(WebUrls.debugHost + "/cd/page/help/index"));
    }

    @Test
    public void financeAssetsPageShowsItsTitle() throws Exception {
        FinanceAssetActivity assets = ScreenHost.open(FinanceAssetActivity.class, ScreenHost.intent(FinanceAssetActivity.class));
        assertTrue(StartProgram.describe(assets).contains(assets.getString(R.string.title_my_finance_asset)));
    }

    @Test
    public void settingsSubpagesShowTheirContent() throws Exception {
        ScreenHost.signIn("13800000003");
        assertTrue(describe(AboutUsActivity.class).contains("关于我们"));
        assertTrue(describe(SecurityStatementActivity.class).contains("资金安全说明"));
        assertTrue(describe(PwdMangerActivity.class).contains("手势密码"));
        assertTrue(describe(AccountInfoActivity.class).contains("13800000003"));
    }

    @Test
    public void accountInfoSignsOutOnConfirm() throws Exception {
        ScreenHost.signIn("13800000009");
        MirageTankSDK.init(null); // as the splash does (LaunchPresenter)
        AccountInfoActivity info = ScreenHost.open(AccountInfoActivity.class, ScreenHost.intent(AccountInfoActivity.class));
        ScreenHost.tap(info.getWindow().getDecorView(), "退出登录");
        assertTrue(dialogText().contains("确定退出您的账户？"));
        ScreenHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertFalse(AccountSession.getInstance().isLoggedIn());
        assertTrue(info.isFinishing());
    }

    @Test
    public void repayAlertSwitchIsKept() throws Exception {
        ScreenHost.signIn("13800000003");
        ManagerAlertActivity alert = ScreenHost.open(ManagerAlertActivity.class, ScreenHost.intent(ManagerAlertActivity.class));
        android.widget.CheckBox box = (android.widget.CheckBox) alert.findViewById(R.id.alert_open_cb);
        boolean was = box.isChecked();
        box.performClick();
        assertEquals(!was, MmkvStoreManager.getInstance().getDefaultStore().getBooleanOrDefault("pushAlert", true));
    }

    @Test
    public void nicknamePageShowsTheCurrentName() throws Exception {
        ScreenHost.signIn("13800000003");
        Intent intent = ScreenHost.intent(ChangeNicknameActivity.class).putExtra("user_nickname", "小张");
        assertTrue(StartProgram.describe(ScreenHost.open(ChangeNicknameActivity.class, intent)).contains("小张"));
    }

    private static String describe(Class<? extends android.app.Activity> page) throws Exception {
        return ScreenHost.waitForText(ScreenHost.open(page, ScreenHost.intent(page)), "-");
    }

    private static String dialogText() {
        return StartProgram.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }
}
