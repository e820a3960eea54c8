package com.lanrovan.creditcardmgr;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrovan.android.loginregistersdk.model.LrAccountResp;
import com.lanrovan.stub.backend.StubAccounts;
import com.lanrovan.stub.backend.StubBackend;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import unnamed.AccountSession;
import unnamed.BillImportTestHost;
import unnamed.LoginType2;
import unnamed.WacUserInfo;

/**
 * The main screens' tests: the host set up as the app does (session, test environment on this
 * JVM's stand-in), cards held by the stand-in, and screens started through their intents.
 */
public final class ScreenHost {
    private static final Map<String, JSONObject> sessions = new HashMap<>();

    private ScreenHost() {
    }

    public static void start() throws Exception {
        BillImportTestHost.start();
    }

    /**
     * The number's session: signed in once a test run (a later sign-in would replace the token that
     * requests still on their way from an earlier test carry), then kept by the app.
     */
    public static JSONObject signIn(String mob) throws Exception {
        if (!sessions.containsKey(mob)) {
            sessions.put(mob, signInElsewhere(mob));
        }
        return useSession(sessions.get(mob));
    }

    /** Signs the number in on the sign-in stand-in by SMS code, as another device would: the session it gives. */
    public static JSONObject signInElsewhere(String mob) throws Exception {
        call("/cd/account/login_api/sms/send", "{\"mob\":\"" + mob + "\"}");
        String reply = call("/cd/account/login_api/sms/login", "{\"mob\":\"" + mob + "\",\"verCode\":\"" + StubAccounts.codeFor(mob) + "\"}");
        return new JSONObject(reply).getJSONObject("data");
    }

    /** The app keeps this signed-in account as its session. */
    public static JSONObject useSession(JSONObject signedIn) throws Exception {
        LrAccountResp account = new LrAccountResp();
        account.parseFromJson(signedIn);
        AccountSession.getInstance().replaceAccount(new WacUserInfo(account, LoginType2.NORMAL));
        return signedIn;
    }

    /** Saves a hand-entered card on the stand-in (as the hand-entry form does) and returns its id. */
    public static long addCard(String cardNo, int bankId, String holder) throws Exception {
        JsonObject form = new JsonObject();
        form.addProperty("cardNo", cardNo);
        form.addProperty("bankId", String.valueOf(bankId));
        form.addProperty("cardHolder", holder);
        form.addProperty("billday", 5);
        form.addProperty("repayday", 25);
        form.addProperty("paymentString", "1234.50");
        form.addProperty("cardLimitString", "20000");
        call("/cd/card/manual/save", form.toString());
        JsonArray cards = JsonParser.parseString(call("/cd/card/home", null)).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("cardList");
        return cards.get(cards.size() - 1).getAsJsonObject().get("id").getAsLong();
    }

    /** The stand-in holds no cards: each listed card is deleted. */
    public static void clearCards() throws Exception {
        JsonElement home = JsonParser.parseString(call("/cd/card/home", null)).getAsJsonObject().get("data");
        if (home.isJsonObject()) {
            for (JsonElement card : home.getAsJsonObject().getAsJsonArray("cardList")) {
                call("/cd/card/delete/" + card.getAsJsonObject().get("id").getAsLong(), null);
            }
        }
    }

    /** The cards the stand-in holds, as its card home answers them. */
    public static String held() {
        try {
            return call("/cd/card/home", null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String call(String path, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + StubBackend.port() + path).openConnection();
        if (body != null) {
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** Runs the main looper until the activity shows the text (replies come back on it), at most 5 s. */
    public static String waitForText(Activity activity, String text) throws InterruptedException {
        BillImportTestHost.waitFor(() -> StartProgram.describe(activity).contains(text));
        return StartProgram.describe(activity);
    }

    /** Taps the text as the user does: the nearest view around it that listens for taps. */
    public static void tap(View root, String text) {
        View view = viewWithText(root, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The first visible view showing the text. */
    public static View viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
