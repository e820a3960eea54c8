package com.jalvotra.financessdk.app;

import android.app.Activity;
import android.view.View;

import com.lanrovan.stub.backend.StubBackend;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import unnamed.AccountSession;
import unnamed.AccountTestSupport;
import unnamed.BillImportTestHost;

import java.net.HttpURLConnection;
import java.net.URL;

/** What the finance page tests share. */
final class FinanceTestSupport {
    private FinanceTestSupport() {
    }

    /** The user pulls the list down far enough: the page's refresh handler starts (the header's animation is left out). */
    static void pull(View frame) throws Exception {
        Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        PtrHandler refresh = (PtrHandler) handler.get(frame);
        refresh.onRefreshBegin((PtrFrameLayout) frame);
    }

    /** The host is up on the stand-in and the user signed in (by an SMS code); returns the user's token. */
    static String signIn(String mobile) throws Exception {
        AccountTestSupport.start();
        BillImportTestHost.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AccountTestSupport.signIn(host, mobile);
        return AccountSession.getInstance().getToken();
    }

    /** A trade the finance site's buy page makes for the user: the stand-in's answer code. */
    static int trade(String token, String kind, String code, String amount) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + StubBackend.port()
                + "/finance/trade/" + kind + "?token=" + token + "&code=" + code + "&amount=" + amount).openConnection();
        String reply = new String(connection.getInputStream().readAllBytes(), "UTF-8");
        return com.google.gson.JsonParser.parseString(reply).getAsJsonObject().get("code").getAsInt();
    }
}
