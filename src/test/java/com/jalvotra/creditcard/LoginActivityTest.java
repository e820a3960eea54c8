package com.jalvotra.creditcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

/** The old sign-in screen: its checks, a refused sign-in, then one that closes the screen with OK. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void signsInWithTheEncodedPasswordAndClosesWithOk() throws Exception {
        final String[] form = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            String answer = "{\"code\":0,\"data\":{}}";
            if (exchange.getRequestURI().getPath().equals("/login")) {
                form[0] = body.toString("UTF-8");
                answer = form[0].contains("account=me") ? "{\"code\":0,\"data\":{\"email\":\"me@home.example\"}}"
                        : "{\"code\":3,\"error\":\"unknown user\"}";
            }
            byte[] bytes = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        MyApplication.webSite = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // On a device the app's providers start with its process; the old app's one sets the
            // context its pages use (see JalvotraHandlerProvider.onCreate).
            RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient("com.jalvotra.provider.main").close();
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            TextView account = login.findViewById(R.id.etAccount);
            TextView pwd = login.findViewById(R.id.etPwd);
            account.setText("");
            login.findViewById(R.id.rlLogin).performClick();
            assertEquals(login.getString(R.string.invalidUser),
                    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());

            account.setText("stranger");
            pwd.setText("secret");
            login.findViewById(R.id.rlLogin).performClick();
            for (int i = 0; i < 300 && !login.getString(R.string.loginFailed).equals(ShadowToast.getTextOfLatestToast()); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(login.getString(R.string.loginFailed), ShadowToast.getTextOfLatestToast());
            assertFalse(login.isFinishing());

            account.setText("me");
            login.findViewById(R.id.rlLogin).performClick();
            for (int i = 0; i < 300 && !login.isFinishing(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(login.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
            assertEquals("account=me&password=5ebe2294ecd0e0f08eab7690d2a6ee69&tpcode=", form[0]);
            assertEquals("me@home.example", AppFlags.getString(8));
        } finally {
            server.stop(0);
        }
    }
}
