/*
 * Process-wide holder of the signed-in account. It is loaded from storage once, when the singleton
 * is built, and then changed in place by token refresh, replacement and logout. Writes go through
 * WacUserInfo.saveAsync, so callers don't wait for disk.
 */
package unnamed;

import android.text.TextUtils;

public final class AccountSession {

    private static final AccountSession INSTANCE = new AccountSession();
    private WacUserInfo account;
    private BitmapCallback listener;
    private boolean refreshEnabled;

    private AccountSession() {
        // The account object is never replaced; copying loaded data into it keeps references
        // returned by getAccount valid.
        account = new WacUserInfo();
        WacUserInfo info = WacUserInfo.loadFromStorage();
        if (info != null) {
            account.copyFrom(info);
        }
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    public static AccountSession getInstance() {
        return INSTANCE;
    }

    /**
     * 存在 token 即可认为已经登录
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(account.token);
    }

    public WacUserInfo getAccount() {
        return account;
    }

    public String getToken() {
        return account.token;
    }

    public String getRefreshToken() {
        return account.refreshToken;
    }

    public void saveLoginResult(TokenResponse response) {
        if (response == null || !response.hasTokens()) {
            return;
        }

        // A refresh result applies only while a token is already held, so a response arriving
        // after logout does not restore tokens.
        if (StringUtils.isEmpty(account.token)) {
            return;
        }

        account.token = response.token;
        account.refreshToken = response.refreshToken;
        account.tokenTime = System.currentTimeMillis();
        account.tokenExpire = response.tokenExpire;
        account.refreshTokenExpire = response.refreshTokenExpire;
        account.saveAsync();
        LifecycleDispatcher2.getInstance().dispatchStart();
    }

    public void logout() {
        // clear() wipes and saves the fields and tells the user-change forwarder before the host
        // SDK is told of the logout.
        account.clear();
        HostSdkManager.getInstance().notifyUserLogout();
    }

    public void replaceAccount(WacUserInfo info) {
        if (info == null) {
            return;
        }
        account.copyFrom(info);
        account.saveAsync();
    }

    /**
     * Returns ApiClient.refreshTokenSync's result directly; unlike AccountInfoCache, nothing is
     * shared with other callers.
     */
    public LrLoginResponse getUserInfo() {
        return ApiClient.refreshTokenSync();
    }

    public BitmapCallback getListener() {
        return listener;
    }

    public void setListener(BitmapCallback listener) {
        this.listener = listener;
    }
}
