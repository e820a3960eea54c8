package com.jalvotra.caimibbssdk;

import android.app.Activity;

import org.robolectric.Robolectric;

import unnamed.AccountSession;
import unnamed.AccountTestSupport;
import unnamed.AppGlobals;

import java.net.HttpURLConnection;
import java.net.URL;
import unnamed.BillImportTestHost;

/** What the forum tests share. */
final class ForumTestSupport {
    private ForumTestSupport() {
    }

    /** The host is up on the stand-in (the forum's web site) and the user signed in by an SMS code. */
    static void signIn(String mobile) throws Exception {
        AccountTestSupport.start();
        BillImportTestHost.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AccountTestSupport.signIn(host, mobile);
    }

    /** A form the forum service is sent for the signed-in user; returns its reply. */
    static String send(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppGlobals.getServerUrl() + "/bbs/" + path
                + "?token=" + AccountSession.getInstance().getToken()).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes("UTF-8"));
        return new String(connection.getInputStream().readAllBytes(), "UTF-8");
    }
}
