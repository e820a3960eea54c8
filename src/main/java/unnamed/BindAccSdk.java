package unnamed;

import android.app.Activity;

import com.lanrovan.sdk.bindacc.protocol.request.BAAUserPhoneBindStateRequest;
import com.lanrovan.sdk.bindacc.protocol.result.BAAUserPhoneBindStateResult;
import com.lanrovan.sdk.bindcommon.protocol.request.BACUserPhoneBindStateRequest;
import com.lanrovan.sdk.bindcommon.protocol.result.BACUserPhoneBindStateResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Entry of the bind-account module (choose-account and shopping-account screens): the host's
 * settings for the choose screen, the signed-in state, the remote client and the exit callback.
 * The module runs on the host set up for the bind modules (SdkCore, BindModule).
 */
public class BindAccSdk {

    /** What the host asks the choose screen to show; a null value leaves the screen's choice. */
    public static class Config {
        public Boolean bindEmail;
        public Boolean onlyBank;
        public Boolean onlyBroker;
        public Boolean securityHint;
    }

    /** Told when a screen of the module is left. */
    public interface Callback {
        void onExit(Activity activity);
    }

    /** The module's remote calls, answered in the module's own result types. */
    public static class RemoteClient {
        public Observable<BAAUserPhoneBindStateResult> send(BAAUserPhoneBindStateRequest request) {
            return BindModule.getRemoteClient().fetchUserPhoneBindState(new BACUserPhoneBindStateRequest())
                    .map(new rx.functions.Func1<BACUserPhoneBindStateResult, BAAUserPhoneBindStateResult>() {
                        @Override
                        public BAAUserPhoneBindStateResult call(BACUserPhoneBindStateResult in) {
                            BAAUserPhoneBindStateResult out = new BAAUserPhoneBindStateResult();
                            out.status = in.status;
                            out.isBind = in.isBind;
                            out.associatedPhone = in.associatedPhone;
                            return out;
                        }
                    });
        }
    }

    /** Nothing in this build hands the module host settings, so the screens keep their own. */
    private static Config config;
    private static final RemoteClient remoteClient = new RemoteClient();
    /** The module's screens still open; a screen that is left is taken out. */
    private static final List<Activity> activities = new ArrayList<>();
    /** By default leaving a screen plays the bind modules' back transition. */
    private static Callback callback = new Callback() {
        @Override
        public void onExit(Activity activity) {
            BindModule.getAnimConfig().applyBackTransition(activity);
        }
    };

    public static Config getConfig() {
        return config;
    }

    public static HostInfo getAccountProvider() {
        return SdkCore.getConfig();
    }

    public static RemoteClient getRemoteClient() {
        return remoteClient;
    }

    public static boolean isTestEnvironment() {
        return HostSdkManager.getInstance().getHostInfo().isDebug();
    }

    public static List<Activity> getActivityManager() {
        return activities;
    }

    public static Callback getCallback() {
        return callback;
    }
}
