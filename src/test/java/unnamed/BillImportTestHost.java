package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.android.wacai.webview.middleware.MiddlewareManager;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.stub.backend.StubBackend;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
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

    /**
     * Runs the main looper until the app's requests have all had their replies handled: no Volley dispatcher holds a
     * request or has one waiting, and the main looper has nothing left to run, for three checks in a row. Volley
     * finishes a request only when its reply has run on the main looper, and until then holds every later request with
     * the same method and URL; a reply posted after a test's last wait is thrown away with the looper when the test
     * ends, which would hold that URL's requests in the tests after it for good.
     */
    public static void waitForReplies() throws InterruptedException {
        int[] quiet = {0};
        waitFor(() -> (quiet[0] = dispatching() || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet[0] + 1) >= 3);
    }

    /** Whether a Volley dispatcher (of any request queue the app made) is at a request or has one waiting for it. */
    private static boolean dispatching() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof NetworkDispatcher || thread instanceof CacheDispatcher) {
                BlockingQueue<?> waiting = ReflectionHelpers.getField(thread, thread instanceof NetworkDispatcher ? "mQueue" : "mCacheQueue");
                if (thread.getState() != Thread.State.WAITING || !waiting.isEmpty()) return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds (replies come back on it), at most 10 s (a loaded test run is slower). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
