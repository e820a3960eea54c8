/*
 * A "more" screen with three entries: bank card management, coupons and Wacaibao. Setup shows the
 * bank entry only when the user is logged in, and shows the token row and the coupon red dot
 * according to stored boolean flags. Each click records two tracker events before navigating. Bank
 * cards and coupons open in WebBaseActivity through the from_url extra.
 */
package com.jalvotra.financessdk.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvotra.financessdk.R;
import com.jalvotra.financessdk.app.fragment.BaseActivity;

import unnamed.AppManager;
import unnamed.AppUtils;
import unnamed.AppPreferences3;

public class MoreActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fin_sdk_activity_setting);

        isAppOnForeground();
    }

    /**
     * Called only from onCreate, so visibility reflects the login state and stored flags as they
     * were when the activity was created.
     */
    private void isAppOnForeground() {
        findViewById(R.id.itemBankManage).setOnClickListener(MoreActivity.this);
        findViewById(R.id.itemCoupon).setOnClickListener(MoreActivity.this);
        findViewById(R.id.itemWacaibao).setOnClickListener(this);

        findViewById(R.id.llItemBankManage).setVisibility(AppManager.getAccountManager().isLoggedIn() ? View.VISIBLE : View.GONE);

        AppPreferences3 userPrefs = AppPreferences3.getInstance();
        findViewById(R.id.lanrovanBaoAndPassword)
                .setVisibility(userPrefs.getBoolean("key_has_set_lanrovan_token", false) ? View.VISIBLE : View.GONE);
        findViewById(R.id.ivGroupRedDot).setVisibility(userPrefs.getBoolean(
                "key_red_dot_coupon_result", false) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.itemBankManage) {
            openBankManage();
        } else if (id == R.id.itemCoupon) {
            openCoupons();
        } else if (id == R.id.itemWacaibao) {
            // Despite its name, this opens Wacaibao rather than cancelling anything.
            cancelResponseHandles();
        }
    }

    private void cancelResponseHandles() {
        AppManager.getTracker().trackEventId(5391);
        AppManager.getTracker().trackEvent("client_wacaibao_token");
        AppManager.openWacaibao(this);
    }

    private void openWebPage(String url) {
        Intent intent = AppUtils.createIntent(this, WebBaseActivity.class);
        intent.putExtra("from_url", url);
        startActivity(intent);
    }

    private void openBankManage() {
        AppManager.getTracker().trackEventId(5352);
        AppManager.getTracker().trackEvent("client_my_bank_card");
        // 银行卡列表
        openWebPage(AppManager.getBaseUrl() + "/m/wacpay/card/index.htm?"
                + AppUtils.buildParam("back_url", (Object) "lanrovan://close") + "&lanrovanClientNav=0&" + AppUtils.getCommonParams());
    }


    private void openCoupons() {
        // 优惠券红点处理
        findViewById(R.id.ivGroupRedDot).setVisibility(View.GONE); // 去除红点
        AppPreferences3 userPrefs = AppPreferences3.getInstance();
        userPrefs.edit().putBoolean("key_red_dot_coupon_result", false).apply();

        AppManager.getTracker().trackEventId(5354);
        AppManager.getTracker().trackEvent("client_my_coupon");
        openWebPage(AppManager.getBaseUrl() + "/finance/h5/my-coupons.action?need_login=1");
    }
}
