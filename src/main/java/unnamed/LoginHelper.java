package unnamed;

import android.app.Activity;
import android.content.Context;

import com.lanrovan.android.ccmloginregister.bridge.CcmLoginBridge;

public final class LoginHelper {
    private static AuthCallback2 authCallback;

    public static AuthCallback2 getAuthCallback() {
        return authCallback;
    }

    public static Context getContext() {
        return HostSdkManager.getInstance().getContext();
    }

    public static void setString(String userId) {
        LoginManager.getInstance().getAccountStore().setString(userId);
    }

    public static void setInt(int userType) {
        LoginManager.getInstance().getAccountStore().setInt(userType);
    }

    public static String getStringResource(int id) {
        return getContext().getString(id);
    }

    /**
     * Ends the session that a web page of the user centre invalidated.
     */
    public static void clearSession() {
        AccountSession.getInstance().logout();
    }

    public static void launchLogin(Activity activity, CcmLoginBridge bridge) {
        launchLogin(activity, bridge, true);
    }

    public static void launchLogin(Activity activity, CcmLoginBridge bridge, boolean needThirdLogin) {
        LoginLauncher.startLogin(activity, bridge, needThirdLogin, true);
    }

    /** Signs in the account a mailbox sign-up handed out (its user id) as the session's user. */
    public static LoginTask loginByToken(String userId, String email, String password) {
        return new LoginTask(AppContext.getAppContext(), userId, email, password);
    }

    /** Opens the login screen for the mailbox's account; the task binds the mailbox once signed in. */
    public static void bindWithDialog(Activity activity, ProgressTask task, String email, boolean needThirdLogin,
                                      boolean newTask, boolean needPwdLogin) {
        LoginLauncher.startLogin(activity, task, needThirdLogin, needPwdLogin);
    }

    /** The login screen for a page that needs a user; the callback hears how it ended. */
    public static void requireLogin(android.support.v4.app.Fragment fragment, CcmLoginBridge callback) {
        launchLogin(fragment.getActivity(), callback);
    }
}
