package unnamed;

import android.content.Context;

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
        String value = getContext().getString(id);
        return value;
    }
}
