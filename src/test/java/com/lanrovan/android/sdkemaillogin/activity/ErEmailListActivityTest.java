package com.lanrovan.android.sdkemaillogin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrovan.android.loginregistersdk.model.LrAccountResp;
import com.lanrovan.android.sdkemaillogin.EmailRefreshNeutronService;
import com.lanrovan.android.sdkemaillogin.R;
import com.lanrovan.android.sdkemaillogin.service.ErBoundEmailService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountSession;
import unnamed.BillImportTestHost;
import unnamed.EmailListCache;
import unnamed.LoginType2;
import unnamed.PreferenceCache;
import unnamed.WacUserInfo;

@RunWith(RobolectricTestRunner.class)
public class ErEmailListActivityTest {

    @Before
    public void setUp() throws Exception {
        BillImportTestHost.start();
        LrAccountResp resp = new LrAccountResp();
        resp.parseFromJson(new JSONObject("{\"userName\":\"zhang\",\"uid\":7,\"token\":\"t7\"}"));
        AccountSession.getInstance().replaceAccount(new WacUserInfo(resp, LoginType2.NORMAL));
    }

    @After
    public void tearDown() {
        AccountSession.getInstance().getAccount().clear();
        BillImportTestHost.stop();
    }

    @Test
    public void aMailboxAddedFromTheListIsLoggedInAndItsImportResultShown() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new EmailRefreshNeutronService().startEmailList(home, "", null);
        ErEmailListActivity list = Robolectric.buildActivity(ErEmailListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        list.findViewById(R.id.add_other_email).performClick();
        ErMailBrandActivity brand = Robolectric.buildActivity(ErMailBrandActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((CheckBox) brand.findViewById(R.id.cbAgree)).setChecked(true);
        ((ListView) brand.findViewById(R.id.listView)).performItemClick(null, 2, 0); // @163.com

        ErNewMailAddActivity add = Robolectric.buildActivity(ErNewMailAddActivity.class,
                shadowOf(brand).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.email_et)).setText("zhang@163.com");
        ((EditText) add.findViewById(R.id.email_pwd_et)).setText("secret");
        ((CheckBox) add.findViewById(R.id.protocol_checkbox)).setChecked(true);
        add.findViewById(R.id.email_add_btn).performClick();
        Intent[] next = new Intent[1];
        BillImportTestHost.waitFor(() -> (next[0] = shadowOf(add).getNextStartedActivity()) != null);
        assertEquals(ErMailParseActivity.class.getName(), next[0].getComponent().getClassName());

        ErMailParseActivity parse = Robolectric.buildActivity(ErMailParseActivity.class, next[0]).setup().get();
        TextView title = parse.findViewById(R.id.status_error_title);
        BillImportTestHost.waitFor(() -> title.isShown());
        assertEquals("当前邮箱：zhang@163.com", ((TextView) parse.findViewById(R.id.now_mail)).getText().toString());
        assertEquals("导入失败", title.getText().toString());
        assertEquals("邮箱中未发现信用卡账单",
                ((TextView) parse.findViewById(R.id.status_error_decs)).getText().toString());
        assertEquals(View.VISIBLE, parse.findViewById(R.id.all_error_layout).getVisibility());
    }

    @Test
    public void theMailServiceChooserOffersTheServicesBillsAreReadFrom() throws Exception {
        // the mailbox SDK's sync at sign-in keeps the service's list for the chooser
        Robolectric.buildService(ErBoundEmailService.class).create().startCommand(0, 1);
        BillImportTestHost.waitFor(() -> !PreferenceCache.get("web_email_list_1", "").isEmpty());
        ErMailBrandActivity brand = Robolectric.buildActivity(ErMailBrandActivity.class).setup().get();
        // the empty top row, then the five services of the stand-in (not the eight the chooser has built in)
        assertEquals(6, ((ListView) brand.findViewById(R.id.listView)).getCount());
    }

    @Test
    public void aWebLoginServicePickedBeforeTheServicesListIsKeptOpensItsLoginPage() throws Exception {
        // the mail config is kept, the list of the services bills are read from not yet
        EmailListCache.refreshWebEmailList();
        BillImportTestHost.waitFor(() -> PreferenceCache.get("web_email_list", "").contains("qq.com"));
        ErMailBrandActivity brand = Robolectric.buildActivity(ErMailBrandActivity.class).setup().get();
        ((CheckBox) brand.findViewById(R.id.cbAgree)).setChecked(true);
        ((ListView) brand.findViewById(R.id.listView)).performItemClick(null, 1, 0); // @qq.com

        String page = shadowOf(brand).getNextStartedActivity().getStringExtra("from_url");
        assertTrue(page, page.contains("/mail/weblogin/qq.com?&is_web_email_login=qq.com"));
    }
}
