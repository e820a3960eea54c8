package com.jalvotra.creditcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.jalvotra.creditcard.data.EmailAccount;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

/** Feedback: the bound mailbox is offered, empty text and a bad address are refused, a sent text is cleared. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void sendsTheTextWithTheAddressToTheWebSite() throws Exception {
        final String[] received = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/feedback", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            received[0] = URLDecoder.decode(body.toString("UTF-8"), "UTF-8");
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        server.start();
        MyApplication.webSite = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            OldPagesTest.Host host = Robolectric.buildActivity(OldPagesTest.Host.class).setup().get();
            AppLogger.init(host);
            new EmailAccount("me@home.example").save();
            Feedback page = new Feedback(host);
            host.pushView(page);
            TextView email = page.findViewById(R.id.etEmailAddr);
            TextView content = page.findViewById(R.id.etContentSub);
            assertEquals("me@home.example", email.getText().toString());

            content.setText("");
            page.findViewById(R.id.ivOk).performClick();
            assertEquals(host.getString(R.string.empetyContent), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
            content.setText("Please add my bank");
            email.setText("me@home");
            page.findViewById(R.id.ivOk).performClick();
            assertEquals(host.getString(R.string.emailInvalid), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());

            email.setText("me@home.example");
            page.findViewById(R.id.ivOk).performClick();
            for (int i = 0; i < 300 && content.length() > 0; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("email=me@home.example&content=Please add my bank", received[0]);
            assertEquals("", content.getText().toString());
        } finally {
            server.stop(0);
        }
    }
}
