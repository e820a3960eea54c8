package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.android.wacai.webview.middleware.MiddlewareManager;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.stub.backend.StubBackend;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

/**
 * What the host has set up before the bill-import SDKs run: its session, and the test environment
 * served by the stand-in on this machine, reached over wifi.
 */
public final class BillImportTestHost {
    private BillImportTestHost() {
    }

    public static void start() throws Exception {
        String host = "http://127.0.0.1:" + stubPort();
        WebUrls.setHosts(host + "/service", host, host + "/basic-biz/repayment", true);
        HostSdkManager.getInstance().init(RuntimeEnvironment.getApplication(), new SessionInfoProvider(), null);
        VolleyTools.init(RuntimeEnvironment.getApplication());
        wifi(RuntimeEnvironment.getApplication());
    }

    /** The host is gone again: tests that follow find no host set up, and no web view middleware its SDKs pushed. */
    public static void stop() {
        HostSdkManager.getInstance().init(null, null, null);
        MiddlewareManager.get().reset();
    }

    /**
     * The port of this JVM's stand-in: 8080 as the test environment names it, or a free one when a
     * test run of another checkout on this machine holds 8080, so that run is not reached instead.
     */
    private static int stubPort() throws Exception {
        StubBackend.start(8080);
        Field server = StubBackend.class.getDeclaredField("server");
        server.setAccessible(true);
        if (server.get(null) == null) {
            try (ServerSocket probe = new ServerSocket(0)) {
                probe.close();
                StubBackend.start(probe.getLocalPort());
            }
        }
        return ((HttpServer) server.get(null)).getAddress().getPort();
    }

    private static void wifi(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the main looper until the condition holds (replies come back on it), at most 10 s (a loaded test run is slower). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
