package com.lanrovan.android.creditguardsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrovan.android.billimport.page.BillImportActivity;
import com.lanrovan.android.creditguardsdk.activity.CgBrowserActivity;
import com.lanrovan.android.creditguardsdk.activity.CgImportResultActivity;
import com.lanrovan.android.creditguardsdk.activity.CgMoreBankActivity;
import com.lanrovan.android.creditguardsdk.activity.CgRechargeResultActivity;
import com.lanrovan.android.creditguardsdk.activity.CgSettingActivity;
import com.lanrovan.android.creditguardsdk.activity.CgTradeDetailActivity;
import com.lanrovan.android.creditguardsdk.activity.CreditGuardActivity;
import com.lanrovan.android.creditguardsdk.fragment.ManuallyAddBankFragment;
import com.lanrovan.android.creditguardsdk.ui.widget.ProvinceCityChooser;
import com.lanrovan.creditguard.protocol.vo.DepositBank;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import unnamed.BillImportTestHost;
import unnamed.HostInfo;
import unnamed.HostSdkManager;
import unnamed.WebUrls;

@RunWith(RobolectricTestRunner.class)
public class CreditGuardTest {

    @Before
    public void pointServiceAtThisMachineOverWifi() {
        unnamed.CacheManager.clearAll();
        WebUrls.setHosts("http://localhost:9/service", "http://localhost:9", "http://localhost:9", false);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void addCardsPageListsTheCachedOnlineBanks() throws Exception {
        FileWriter writer = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), "cache_file_no_4"));
        writer.write("{\"nbkBanks\":[{\"bankId\":3,\"bankName\":\"招商银行\"},{\"bankId\":5,\"bankName\":\"工商银行\"}],\"lastUptTime\":1}");
        writer.close();

        CgMoreBankActivity activity = Robolectric.buildActivity(CgMoreBankActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CgMoreBankActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView_bank);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        assertEquals("招商银行", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.pbLoading).getVisibility());
    }

    @Test
    public void manualFormChecksTheCardNumberThenTheAmountThenTheName() throws Exception {
        signIn("7");
        cache("cache_file_no_5_7", "{\"creditGuardDetailList\":[{\"eventName\":\"房贷\"}]}");
        CgMoreBankActivity activity = Robolectric.buildActivity(CgMoreBankActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CgMoreBankActivity.class)).setup().get();
        activity.getWindow().getDecorView().findViewById(R.id.rbItemRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextView commit = (TextView) activity.findViewById(R.id.btn_commit);
        ((TextView) activity.findViewById(R.id.et_add_name)).setText("房贷");
        ((TextView) activity.findViewById(R.id.tv_repayment_date)).setText("5");
        ((TextView) activity.findViewById(R.id.et_money_count)).setText("0");
        ((TextView) activity.findViewById(R.id.et_bank_number)).setText("123");
        DepositBank bank = new DepositBank();
        bank.bankName = "招商银行";
        ((ManuallyAddBankFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("ManuallyAddBankFragment")).onBankSelected(bank);
        ((ProvinceCityChooser) activity.findViewById(R.id.province_city_chooser))
                .onChosen(new unnamed.Province(0, "北京|北京"), "北京");
        assertFalse(commit.isEnabled());
        ((android.widget.CheckBox) activity.findViewById(R.id.cbIsAgree)).setChecked(true);
        assertTrue(commit.isEnabled());

        commit.performClick();
        assertEquals("信用卡号有误", ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.et_bank_number)).setText("6225880212345678");
        commit.performClick();
        assertEquals("还款金额有误", ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.et_money_count)).setText("1000.5");
        commit.performClick();
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(found, "已有同名的还款，仍要使用这个名称吗？", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void failedImportOffersAnotherWayAndClosesWithTheDialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CgImportResultActivity.class)
                .putExtra("ekFromId", 3).putExtra("extra_result", false);
        CgImportResultActivity activity = Robolectric.buildActivity(CgImportResultActivity.class, intent).setup().get();

        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        dialog.findViewsWithText(found, "账单导入失败", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        found.clear();
        dialog.findViewsWithText(found, "换个方式再试", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CgMoreBankActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("ekFromId", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void importResultWithoutItsSourceClosesWithAnError() {
        CgImportResultActivity activity = Robolectric.buildActivity(CgImportResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CgImportResultActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals("出错了，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guardHomeShowsTheSignedInUsersCachedRepayments() throws Exception {
        signIn("7");
        cache("cache_file_no_5_7", "{\"creditGuardDetailList\":[{\"billId\":1,\"eventName\":\"房贷\","
                + "\"bankName\":\"招商银行\",\"repayDate\":\"05\",\"repayMoney\":100000}],\"lastUpdateTime\":1}");

        CreditGuardActivity activity = Robolectric.buildActivity(CreditGuardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreditGuardActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) activity.findViewById(R.id.lvCreditGuard);
        ArrayList<View> found = new ArrayList<>();
        list.getAdapter().getView(1, null, list).findViewsWithText(found, "房贷  招商银行  05", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertFalse(activity.isFinishing());

        signIn("8");
        CreditGuardActivity other = Robolectric.buildActivity(CreditGuardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreditGuardActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView otherList = (ListView) other.findViewById(R.id.lvCreditGuard);
        assertEquals("another user's cache stays hidden", 2, otherList.getAdapter().getCount());
    }

    @Test
    public void addCardFooterOpensTheNextPageAndTakesItsLoadingAway() throws Exception {
        BillImportTestHost.start();
        signIn("23");
        CreditGuardActivity activity = Robolectric.buildActivity(CreditGuardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreditGuardActivity.class)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lvCreditGuard);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertFalse(loading.isShowing());
    }

    @Test
    public void tradeDetailsShowTheCachedRepaymentsInYuan() throws Exception {
        signIn("7");
        cache("cache_file_no_2_7", "{\"tradeDetail\":[{\"eventName\":\"车贷\",\"bankName\":\"工商银行\","
                + "\"repayDate\":\"2020-05-05\",\"repayMoney\":123456}]}");

        CgTradeDetailActivity activity = Robolectric.buildActivity(CgTradeDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CgTradeDetailActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) activity.findViewById(R.id.llTradeDetail);
        assertEquals("车贷  工商银行  2020-05-05  1234.56",
                ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.pbLoading).getVisibility());
    }

    @Test
    public void rechargeThatCannotBeQueriedEndsInFailure() throws Exception {
        final CgRechargeResultActivity activity = Robolectric.buildActivity(CgRechargeResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CgRechargeResultActivity.class)
                        .putExtra("extra_key_pid", "p1")).setup().get();
        final TextView button = (TextView) activity.findViewById(R.id.tvBtn);
        assertEquals(View.GONE, button.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        assertEquals("知道了", button.getText().toString());
    }

    @Test
    public void settingsShowTheStoredMinimumRepaymentWhenTheServiceFails() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("cg_state", 0).edit().putBoolean("min_repay", true).commit();
        CgSettingActivity activity = Robolectric.buildActivity(CgSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CgSettingActivity.class)).setup().get();
        final CheckedTextView toggle = (CheckedTextView) activity.findViewById(R.id.ckPayLowest);

        waitFor(() -> toggle.getVisibility() == View.VISIBLE);
        assertTrue(toggle.isChecked());
    }

    @Test
    public void browserLoadsAWebAddressWithTheUsersParametersAndRejectsOthers() {
        signIn("7");
        CgBrowserActivity bad = Robolectric.buildActivity(CgBrowserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CgBrowserActivity.class)
                        .putExtra("extra-start-url", "ftp://x")).setup().get();
        assertTrue(bad.isFinishing());
        assertEquals("网址无效", ShadowToast.getTextOfLatestToast());

        CgBrowserActivity page = Robolectric.buildActivity(CgBrowserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CgBrowserActivity.class)
                        .putExtra("extra-start-url", "http://localhost:9/cg/help")).setup().get();
        assertEquals("http://localhost:9/cg/help", shadowOf(CgBrowserActivity.getWebView(page)).getLastLoadedUrl());
        assertEquals("7", shadowOf(CgBrowserActivity.getWebView(page)).getLastAdditionalHttpHeaders().get("X-UID"));
        assertTrue(CgBrowserActivity.buildUrl(page, android.net.Uri.parse("http://localhost:9/a?x=1"))
                .startsWith("http://localhost:9/a?x=1&access_token=t7&platform="));

        // a link in the page to an address without a query
        android.webkit.WebView web = CgBrowserActivity.getWebView(page);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost:9/cg/faq");
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.matches("http://localhost:9/cg/faq\\?access_token=t7&platform=[^?]*&version=[^?]*&mc=[^?]*"));
    }

    @Test
    public void repaymentAddedByHandWithABankOfTheServiceIsListedOnTheGuardPage() throws Exception {
        BillImportTestHost.start();
        signIn("21");
        CgMoreBankActivity page = Robolectric.buildActivity(CgMoreBankActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CgMoreBankActivity.class)).setup().get();
        page.getWindow().getDecorView().findViewById(R.id.rbItemRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) page.findViewById(R.id.et_add_name)).setText("房贷");
        ((TextView) page.findViewById(R.id.tv_repayment_date)).setText("5");
        ((TextView) page.findViewById(R.id.et_money_count)).setText("1000.5");
        ((TextView) page.findViewById(R.id.et_bank_number)).setText("6225880212345678");
        ((ProvinceCityChooser) page.findViewById(R.id.province_city_chooser)).onChosen(new unnamed.Province(0, "北京|北京"), "北京");
        ((android.widget.CheckBox) page.findViewById(R.id.cbIsAgree)).setChecked(true);

        page.findViewById(R.id.rl_repay_bank).performClick();
        ArrayList<View> banks = new ArrayList<>();
        waitFor(() -> {
            page.findViewById(R.id.ll_choose_bank).findViewsWithText(banks, "招商银行", View.FIND_VIEWS_WITH_TEXT);
            return !banks.isEmpty();
        });
        banks.get(0).performClick();
        page.findViewById(R.id.btn_commit).performClick();
        View passcode = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (View field : passcode.getFocusables(View.FOCUS_DOWN)) {
            if (field instanceof android.widget.EditText) ((TextView) field).setText("1234");
        }
        ArrayList<View> confirm = new ArrayList<>();
        passcode.findViewsWithText(confirm, "完成", View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();

        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        CreditGuardActivity home = Robolectric.buildActivity(CreditGuardActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ListView list = (ListView) home.findViewById(R.id.lvCreditGuard);
        waitFor(() -> list.getAdapter().getCount() > 2);
        ArrayList<View> found = new ArrayList<>();
        list.getAdapter().getView(1, null, list).findViewsWithText(found, "房贷  招商银行  05", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void minimumRepaymentSwitchIsKeptByTheService() throws Exception {
        BillImportTestHost.start();
        signIn("22");
        CgSettingActivity page = Robolectric.buildActivity(CgSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CgSettingActivity.class)).setup().get();
        final CheckedTextView toggle = (CheckedTextView) page.findViewById(R.id.ckPayLowest);
        waitFor(() -> toggle.getVisibility() == View.VISIBLE);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        waitFor(toggle::isChecked);

        RuntimeEnvironment.getApplication().getSharedPreferences("cg_state", 0).edit().clear().commit();
        CgSettingActivity again = Robolectric.buildActivity(CgSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CgSettingActivity.class)).setup().get();
        final CheckedTextView kept = (CheckedTextView) again.findViewById(R.id.ckPayLowest);
        waitFor(() -> kept.getVisibility() == View.VISIBLE);
        assertTrue(kept.isChecked());
    }

    @Test
    public void rechargeTheServiceFoundUnpaidOffersToRechargeAgainOnTheRechargePage() throws Exception {
        BillImportTestHost.start();
        CgRechargeResultActivity activity = Robolectric.buildActivity(CgRechargeResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CgRechargeResultActivity.class)
                        .putExtra("extra_key_pid", "p21")).setup().get();
        final TextView button = (TextView) activity.findViewById(R.id.tvBtn);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        assertEquals("重新充值", button.getText().toString());
        button.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CgBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("extra-start-url").endsWith("/cg/recharge"));
    }

    @Test
    public void importMenuOfTheGuardPageOpensTheBillImport() {
        signIn("7");
        CreditGuardActivity activity = Robolectric.buildActivity(CreditGuardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreditGuardActivity.class)).setup().get();
        activity.getWindow().getDecorView().findViewById(R.id.tvBarRight).performClick();
        android.widget.PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("导入账单", menu.getMenu().getItem(1).getTitle().toString());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(BillImportActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    private static void signIn(final String userId) {
        HostSdkManager.getInstance().init(RuntimeEnvironment.getApplication(), new HostInfo() {
            public boolean isDebug() { return false; }
            public long getTimestamp() { return 0; }
            public String getAppId() { return ""; }
            public String getChannel() { return ""; }
            public String getDeviceId() { return "d1"; }
            public String getUserId() { return userId; }
            public String getAppVersion() { return "1.0"; }
            public boolean isLoggedIn() { return true; }
            public String getToken() { return "t" + userId; }
            public String getPlatform() { return "2"; }
        }, null);
    }

    private static void cache(String name, String json) throws Exception {
        FileWriter writer = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), name));
        writer.write(json);
        writer.close();
    }

    /** Volley answers on its own threads; their results reach the main looper. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
