package com.lanrovan.android.sdkemaillogin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrovan.android.sdkemaillogin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppHost;
import unnamed.AppPreferences3;
import unnamed.BillBannerHelper;
import unnamed.BillImportTestHost;
import unnamed.UrlRouter;

@RunWith(RobolectricTestRunner.class)
public class ErNewMailAddActivityTest {

    @Before
    public void setUp() throws Exception {
        BillImportTestHost.start();
    }

    @After
    public void tearDown() {
        BillImportTestHost.stop();
    }

    @Test
    public void anEmptyAddressOrPasswordIsRefusedBeforeAnyLogin() throws Exception {
        Intent intent = new Intent().putExtra("is_from_list", true);
        ErNewMailAddActivity add = Robolectric.buildActivity(ErNewMailAddActivity.class, intent).setup().get();
        ((CheckBox) add.findViewById(R.id.protocol_checkbox)).setChecked(true);

        add.findViewById(R.id.email_add_btn).performClick();
        assertEquals("请输入邮箱地址", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.email_et)).setText("wang@163.com");
        add.findViewById(R.id.email_add_btn).performClick();
        assertEquals("请输入邮箱密码", ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    /** The login form's address, password and login button lie on the screen, nothing pushing them off. */
    @Test
    public void theLoginFormShowsItsFieldsOnTheScreen() throws Exception {
        Intent intent = new Intent().putExtra("is_from_list", true);
        ErNewMailAddActivity add = Robolectric.buildActivity(ErNewMailAddActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int screenHeight = add.getWindow().getDecorView().getHeight();
        for (int id : new int[] {R.id.email_et, R.id.email_pwd_et, R.id.email_add_btn}) {
            Rect onScreen = new Rect();
            View field = add.findViewById(id);
            assertTrue(field.isShown() && field.getGlobalVisibleRect(onScreen) && onScreen.bottom <= screenHeight);
        }
        assertEquals("登录并导入", ((TextView) add.findViewById(R.id.email_add_btn)).getText().toString());
    }

    /** The banner the bill import routes to the mailbox import (BillBannerHelper) runs along the add screen. */
    @Test
    public void theRoutedBannerRunsAlongTheAddScreen() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.with(home).route("nt://sdk-email-login/setShowEmailBanner?banner=" + Uri.encode("导入账单") + "&url=", home, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = new Intent().putExtra("is_from_list", true);
        ErNewMailAddActivity add = Robolectric.buildActivity(ErNewMailAddActivity.class, intent).setup().get();
        assertEquals("    导入账单", ((TextView) add.findViewById(R.id.marquee_text)).getText().toString());
    }

    @Test
    public void theBillBannersLinkIsRoutedWhole() throws Exception {
        AppPreferences3.getInstance().putString("bill_tag", "{\"leadInUpStr\":{\"startTime\":0,\"endTime\":" + Long.MAX_VALUE
                + ",\"tag\":\"有卡|导入账单\",\"linkUrl\":\"http://127.0.0.1/banner?from=bill&id=7\"}}");
        BillBannerHelper.showBillBanner();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1/banner?from=bill&id=7", AppHost.getMarqueeUrl());
        AppPreferences3.getInstance().putString("bill_tag", ""); // no campaign left for the tests after
    }

    /** The presenter's answer to a login the service asks a verification code for (code -3, no picture) shows the code's row. */
    @Test
    public void askingForTheVerificationCodeShowsItsRow() throws Exception {
        Intent intent = new Intent().putExtra("is_from_list", true);
        ErNewMailAddActivity add = Robolectric.buildActivity(ErNewMailAddActivity.class, intent).setup().get();
        add.showVerifyCodeInput();
        assertTrue(add.findViewById(R.id.captcha_layout).isShown());
    }
}
