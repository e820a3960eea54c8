package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.stub.backend.StubAccounts;
import com.lanrovan.stub.backend.StubBackend;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** What the host sets up before the account screens run, with the sign-in stand-in on this machine. */
public final class AccountTestSupport {
    private AccountTestSupport() {
    }

    public static void start() throws Exception {
        if (!(HostSdkManager.getInstance().getHostInfo() instanceof SessionInfoProvider)) {
            // as the host's environment switch (SetIpActivity.initSdk) does, until the Application does it
            HostSdkManager.getInstance().init(RuntimeEnvironment.getApplication(), new SessionInfoProvider(), new TokenErrorHandler());
        }
        SdkInitializer2.init();
        VolleyTools.init(RuntimeEnvironment.getApplication());
        // a free port, so that the tests in other JVMs that use 8080 keep it
        StubBackend.start(0);
        // what the environment switch sets: the user host on this machine
        UrlConfig.userHost = "http://127.0.0.1:" + StubBackend.port() + "/cd/account";
        AccountSession.getInstance().logout();
    }

    /** Opens an nt:// route of the account API as the screens do and waits for its answer: the JSON it is done with, or "error:" and the message. */
    public static String route(android.app.Activity activity, String url) throws InterruptedException {
        final String[] answer = new String[1];
        UrlRouter.with(activity).open(url, activity, new RouterCallback() {
            @Override
            public void onDone(String result) {
                answer[0] = result;
            }

            @Override
            public void onError(NeutronError error) {
                answer[0] = "error:" + error.getMessage();
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** Signs a number in by SMS code through the routes. */
    public static void signIn(android.app.Activity activity, String mobile) throws InterruptedException {
        route(activity, "nt://sdk-user/getLoginSMSVercode?mobNum=" + mobile);
        route(activity, "nt://sdk-user/loginWithSMSVercode?mobNum=" + mobile + "&smsVercode=" + StubAccounts.codeFor(mobile));
    }

    /** Lets the login screen's two agreement loads (sent at its start) come back, as a user reading the screen would. */
    public static void agreementsShown(android.widget.TextView agreements) throws InterruptedException {
        waitFor(() -> agreements.getText().toString().contains("《隐私声明》"));
        for (int i = 0; i < 10; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until the condition holds (network replies come back on it), at most 5 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
