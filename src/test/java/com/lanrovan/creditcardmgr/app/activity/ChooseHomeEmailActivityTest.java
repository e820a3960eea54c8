package com.lanrovan.creditcardmgr.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.StartProgram;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import unnamed.AccountSession;
import unnamed.EncodedFileStore;
import unnamed.LoginType2;
import com.lanrovan.android.loginregistersdk.model.LrAccountResp;
import unnamed.WacUserInfo;

@RunWith(RobolectricTestRunner.class)
public class ChooseHomeEmailActivityTest {

    @After
    public void signOut() {
        AccountSession.getInstance().logout();
    }

    @Test
    public void boundMailboxesAreListedAndAddOpensTheMailboxForm() {
        LrAccountResp resp = new LrAccountResp();
        resp.uid = 5;
        resp.token = "t5";
        AccountSession.getInstance().replaceAccount(new WacUserInfo(resp, LoginType2.values()[0]));
        EncodedFileStore.writeUserFile(RuntimeEnvironment.getApplication(), "bound_email.json",
                "[{\"email\":\"li.si@126.com\",\"autoRefresh\":true}]");

        ChooseHomeEmailActivity page = Robolectric.buildActivity(ChooseHomeEmailActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        String screen = StartProgram.describe(page);
        assertTrue(screen, screen.contains("选择邮箱") && screen.contains("li.si@126.com"));

        page.findViewById(R.id.tv_famale_add_email).performClick();
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImportEmailActivity.class.getName(), next.getComponent().getClassName());
    }
}
