package com.lanrovan.sdk.ebanklogin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.lanrovan.android.loginregistersdk.model.LrAccountResp;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.AccountSession;
import unnamed.HostLifecycleProvider;
import unnamed.HostSdkManager;
import unnamed.LoginType2;
import unnamed.WacUserInfo;

/**
 * The online-bank SDK set up as the host sets it up at its start (the lifecycle list that
 * BillImportManager registers), on wifi, with the stand-in crawler on this machine and a signed-in
 * user.
 */
public class EbankHost {

    public static void start() throws Exception {
        // Another test JVM may serve 8080 at the same time; this JVM's stand-in then takes a free port.
        com.lanrovan.stub.backend.StubBackend.start(8080);
        String site = "http://localhost:" + com.lanrovan.stub.backend.StubBackend.port();
        unnamed.WebUrls.setHosts(site + "/service", site, site + "/basic-biz/repayment", true);
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        HostSdkManager.getInstance().init(app, new unnamed.SessionInfoProvider(), null);
        unnamed.SdkInitializer2.init();
        unnamed.AppContext.init(app);
        com.lanrovan.lib.wacvolley.VolleyTools.init(app);
        LrAccountResp resp = new LrAccountResp();
        resp.parseFromJson(new JSONObject("{\"userName\":\"zhang\",\"uid\":7,\"token\":\"t7\"}"));
        AccountSession.getInstance().replaceAccount(new WacUserInfo(resp, LoginType2.NORMAL));
        List<Class<? extends HostLifecycleProvider>> lifecycles = new ArrayList<>();
        lifecycles.add(unnamed.LifecycleBridge.class);
        lifecycles.add(unnamed.LifecycleProvider.class);
        HostSdkManager.getInstance().registerLifecycles(lifecycles);
        // The crawler client is made once per process; an earlier test may have made it before the
        // environment setting pointed at this machine.
        unnamed.SdkCore.getNetworkRepo().setCrawlerBaseUrl(site + "/crawler/ebank/1.1");
        // BillImportManager points the bind module's client at the test site in debug builds.
        unnamed.BindModule.getRemoteClient().setBaseUrl(site);
        // The start's own work (clearing an older version's caches, preloading the banks) ends first.
        settle(10);
    }

    /** Forgets the signed-in user, so later tests start signed out (the SDK is left running). */
    public static void stop() {
        AccountSession.getInstance().getAccount().clear();
    }

    /** Lets the stand-in answer until the condition holds (at most about half a minute). */
    public static void settleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            settle(1);
        }
    }

    /** Lets the stand-in answer and the answers reach the main thread. */
    public static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }
}
