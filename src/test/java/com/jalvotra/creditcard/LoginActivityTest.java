package com.jalvotra.creditcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanrovan.stub.backend.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The old sign-in screen on the old web site (the stand-in): a sign-up, the checks, a refused sign-in, then one that closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** Waits until the screen closes or shows the toast. */
    private static void settle(LoginActivity screen, String toast) throws InterruptedException {
        for (int i = 0; i < 300 && !screen.isFinishing() && !toast.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void signsUpThenInOnTheOldWebSiteAndCloses() throws Exception {
        StubBackend.start(0);
        String site = "http://127.0.0.1:" + StubBackend.port();
        unnamed.WebUrls.setHosts(site + "/service", site, site + "/basic-biz/repayment", true); // the environment setting
        LoginActivity signUp = Robolectric.buildActivity(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LoginActivity.class).putExtra("action_login", 0)).setup().get();
        ((TextView) signUp.findViewById(R.id.etAccount)).setText("me@home.example");
        ((TextView) signUp.findViewById(R.id.etPwd)).setText("secret");
        signUp.findViewById(R.id.rlLogin).performClick();
        settle(signUp, "");
        assertEquals(101, shadowOf(signUp).getResultCode()); // which closes the sign-in screen that opened it
        assertEquals("me@home.example", AppFlags.getString(8)); // signed in
        AppFlags.setString(8, null);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView account = login.findViewById(R.id.etAccount);
        TextView pwd = login.findViewById(R.id.etPwd);
        account.setText("");
        login.findViewById(R.id.rlLogin).performClick();
        assertEquals(login.getString(R.string.invalidUser),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());

        account.setText("me@home.example");
        pwd.setText("wrong");
        login.findViewById(R.id.rlLogin).performClick();
        settle(login, login.getString(R.string.loginFailed));
        assertEquals(login.getString(R.string.loginFailed), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        pwd.setText("secret");
        login.findViewById(R.id.rlLogin).performClick();
        settle(login, "");
        assertTrue(login.isFinishing());
        assertEquals("me@home.example", AppFlags.getString(8));
    }
}
