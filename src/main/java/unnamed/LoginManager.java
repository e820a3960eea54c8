/*
 * Entry points for user-profile features: cached user info, avatar loading, and opening the
 * set-password and bind-mobile web pages. fetchUserInfo stores its response in a static field and
 * copies the nickname and mobile fields into AccountSession's account, which saves them.
 * openSetPassword and openBindMobile reuse that cached response and fetch only when it is null.
 * clearUserInfo empties the cache; it is called from WacUserInfo.clear.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.wacai.webview.WebViewSDK;
import com.lanrovan.android.loginregistersdk.R;
import com.lanrovan.android.loginregistersdk.activity.LrLoginActivity;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.soltabex.share.AuthType;
import com.soltabex.share.IAuthInfo;

import java.io.File;
import java.util.HashMap;

public final class LoginManager {
    /**
     * Last user-info response, shared by all callers; null until the first fetch succeeds and
     * again after clearUserInfo.
     */
    private static UserInfoResponse userInfo;
    private static final LoginManager INSTANCE = new LoginManager();
    private AccountStore accountStore = new DefaultAccountStore();
    private final UserChangeForwarder cache = new UserChangeForwarder();
    /**
     * One IAuthInfo per AuthType; putting another of the same type replaces the earlier one.
     */
    private HashMap<AuthType, IAuthInfo> authInfos = new HashMap<>();
    private boolean loginEnabled = true;
    private boolean registerEnabled = true;
    /**
     * Once set it stays set, so later successful fetches, including those started by
     * openSetPassword or openBindMobile, notify it too.
     */
    private static RequestCallback2 loginCallback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    private LoginManager() {
    }

    public boolean isLoginEnabled() {
        return loginEnabled;
    }

    public boolean isRegisterEnabled() {
        return registerEnabled;
    }

    public UserChangeForwarder getCache() {
        return cache;
    }

    public AccountStore getAccountStore() {
        return accountStore;
    }

    public void putAuthInfo(IAuthInfo info) {
        authInfos.put(info.getType(), info);
    }

    public IAuthInfo getAuthInfo(AuthType type) {
        return authInfos.get(type);
    }


    public static void closeLoginActivity() {
        LrLoginActivity.close();
    }

    public static void initShare(Activity context) {
        ShareSdk.init(context);
    }

    public static Bitmap getHeadPic() {
        Bitmap pic;
        if (HostSdkManager.getInstance().getVersionCode() != 2) {
            pic = loadBitmap(R.drawable.lr_head_pic_lanrovan);
        } else {
            pic = loadBitmap(R.drawable.lr_head_pic_lanrovan);
        }
        return pic;
    }

    /**
     * Starts an avatar check in the background, then returns what is on disk right now: the cached
     * avatar file if present, otherwise the bundled drawable. A fresh download therefore shows
     * only on a later call.
     */
    public static Bitmap loadBitmap(int defaultIcon) {
        downloadHeadPic();
        File file = ImageCache2.getAvatarFile();
        if (file.exists()) {
            return ImageCache.getInstance().get(file.getAbsolutePath());
        } else {
            return BitmapFactory.decodeResource(LoginHelper.getContext().getResources(), defaultIcon);
        }
    }

    public static void downloadHeadPic() {
        ApiClient.getAvatarPath(new Response.Listener<AvatarResponse>() {
            @Override
            public void onResponse(AvatarResponse response) {
                if (!TextUtils.isEmpty(response.avatar)) {
                    String cachedUrl = ImageCache2.getAvatarUrl();
                    // The server URL gets a jpg format suffix before the comparison, so the cached
                    // URL is expected to carry the same suffix.
                    String serverUrl = response.avatar + "?imageMogr2/format/jpg";
                    // Downloads again when the file is missing, no URL is cached, or the server
                    // URL has changed; otherwise the cached file is kept.
                    if (!ImageCache2.getAvatarFile().exists() || TextUtils.isEmpty(cachedUrl) || !cachedUrl.equals(serverUrl)) {
                        ApiClient.loadAndCacheBitmap(serverUrl);
                    }
                }
            }
        }, new FileUploadErrorListener() {
            @Override
            public void onError(WacError wacError) {
            }
        });
    }

    public static void fetchUserInfo(final Activity activity, RequestCallback2 callBack) {
        fetchUserInfo(activity, callBack, true);
    }

    public static void fetchUserInfo(final Activity activity, final RequestCallback2 callBack, final boolean isLoginRequest) {
        // Only login fetches replace the stored loginCallback; a non-login callback serves just
        // this one request.
        if (callBack != null && isLoginRequest)
            loginCallback = callBack;
        // When no user is signed in, no request is made and no callback runs.
        if (!HostSdkManager.getInstance().getHostInfo().isLoggedIn()) {
            return;
        }
        ApiClient.getListInfo(new Response.Listener<UserInfoResponse>() {
            @Override
            public void onResponse(UserInfoResponse response) {
                // On success: cache the response, update and save the account's nickname,
                // mobile-bound flag and number, notify loginCallback, and then notify the
                // non-login callback.
                userInfo = response;
                AccountSession.getInstance().getAccount().setNickName(response.nickName);
                // The mobile counts as bound only when SMS is activated and a number is present.
                AccountSession.getInstance().getAccount().setMobNumBound(response.activateSMS && !TextUtils.isEmpty(response.mobNum));
                AccountSession.getInstance().getAccount().setMobNum(response.mobNum);
                if (loginCallback != null) {
                    loginCallback.onSuccess(new UserInfoResult(response));
                }
                if (!isLoginRequest && callBack != null)
                    callBack.onSuccess(new UserInfoResult(response));
            }
        }, new FileUploadErrorListener() {
            @Override
            public void onError(WacError wacError) {
                // On failure only loginCallback hears of it; a non-login callback, such as those
                // built by the open methods, gets nothing. The message is passed to
                // LoginHelper.setString.
                LoginHelper.setString(wacError.getMessage());
                if (loginCallback != null)
                    loginCallback.onError(wacError);
            }
        });
    }

    public static void clearUserInfo() {
        userInfo = null;
    }

    /**
     * Needs a signed-in user, otherwise the user gets the lr_remain_login message and nothing opens.
     */
    public static void openSetPassword(final Activity activity) {
        if (!HostSdkManager.getInstance().getHostInfo().isLoggedIn()) {
            LoginHelper.setInt(R.string.lr_remain_login);
            return;
        }
        final RequestCallback2 requestCallback = new RequestCallback2() {
            @Override
            public void onSuccess(UserInfoResult result) {
                String url;
                // Picks the change-password or set-password page; the platform parameter carries
                // the host's version code.
                if (result.isPasswordSet()) {
                    url = "/change_pwd_h5?need_zinfo=1&lanrovanClientNav=0&platform=" + HostSdkManager.getInstance().getVersionCode();
                } else {
                    url = "/set_pwd_h5?need_zinfo=1&lanrovanClientNav=0&platform=" + HostSdkManager.getInstance().getVersionCode();
                }
                WebViewSDK.openWebView(activity, UrlConfig.getUserHost() + url);
            }

            @Override
            public void onError(WacError wacError) {
            }
        };

        // With a cached response the page opens at once without a request, so it reflects data as
        // old as the last fetch.
        if (userInfo == null) {
            fetchUserInfo(activity, requestCallback, false);
        } else {
            requestCallback.onSuccess(new UserInfoResult(userInfo));
        }
    }

    public static void openBindMobile(final Activity activity) {
        //需要登录
        if (!HostSdkManager.getInstance().getHostInfo().isLoggedIn()) {
            LoginHelper.setInt(R.string.lr_remain_login);
            return;
        }
        final RequestCallback2 requestCallback = new RequestCallback2() {

            @Override
            public void onSuccess(UserInfoResult result) {
                String url;
                // Picks the change or bind page by the mobile-bound flag; unlike the password
                // pages, no platform parameter is sent.
                if (result.isMobileBound()) {
                    url = "/change_mob_h5?need_zinfo=1&lanrovanClientNav=0";
                } else {
                    url = "/bind_mob_h5?need_zinfo=1&lanrovanClientNav=0";
                }
                WebViewSDK.openWebView(activity, UrlConfig.getUserHost() + url);
            }

            @Override
            public void onError(WacError wacError) {
            }
        };

        if (userInfo == null) {
            fetchUserInfo(activity, requestCallback, false);
        } else {
            requestCallback.onSuccess(new UserInfoResult(userInfo));
        }
    }
}
