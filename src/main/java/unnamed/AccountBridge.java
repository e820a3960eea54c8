/*
 * Static bridge methods each take an Activity, a query-string parameter and a RouterCallback, and
 * report back to the callback either as a JSON string through onDone or as a NeutronError through
 * onError. Every NeutronError built here uses code 1000. Arguments are parsed by QueryStringCodec,
 * requests go through ApiClient, and some results that need user action, such as an image captcha
 * or an old user, arrive as onDone with a distinct "status" value instead of an error. Every
 * successful login passes through loginAccount, which swaps the AccountSession account and writes
 * the last-login record and the account-name list to PrefUtils. getLastLogin and getLoginAccounts
 * read those records back. Some methods only start an activity, and openRong360Activation leaves
 * its callback in pendingCallbacks for later lookup.
 */
package unnamed;

import rx.Subscriber;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanrovan.android.loginregistersdk.R;
import com.lanrovan.android.loginregistersdk.activity.LrChooseFindPwdWayActivity;
import com.lanrovan.android.loginregistersdk.activity.LrRong360Activity;
import com.lanrovan.android.loginregistersdk.activity.LrThirdLoginWebActivity;
import com.lanrovan.android.loginregistersdk.model.LrAccountResp;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;
import com.soltabex.share.AuthResult;
import com.soltabex.share.AuthType;
import com.soltabex.share.IAuthInfo;
import com.soltabex.share.ShareController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountBridge {
    /**
     * Callbacks waiting on a started activity, keyed by the string passed to it as the "key"
     * extra. Within this class, entries are only added, never removed.
     */
    public static Map<String, RouterCallback> pendingCallbacks = new HashMap<>();

    /**
     * Fetches the register agreement and renames its fields for the caller. For example, agreeName
     * and agreeUrl become {"agreementTitle":...,"agreementURL":...}. The Activity and parameter
     * string are not read.
     */
    public static void loadAgreement(final Activity cxt, String p, final RouterCallback callback) {
        ApiClient.getRegisterAgreement(new Response.Listener<AgreementInfoResp>() {
            @Override
            public void onResponse(AgreementInfoResp response) {
                // A JSONException here is swallowed, so the callback can still receive an object
                // with fewer fields.
                JSONObject params = new JSONObject();
                try {
                    params.put("agreementTitle", response.agreeName);
                    params.put("agreementURL", response.agreeUrl);
                } catch (JSONException e) {
                }
                if (callback != null) {
                    callback.onDone(params.toString());
                }
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                if (callback != null) {
                    callback.onError(new NeutronError(1000, error.getErrMsg()));
                }
            }
        });
    }

    /**
     * Requests the agreements list, caches the raw response, and answers with the offline page
     * path added. On a network error it falls back to the cached copy.
     */
    public static void fetchAgreements(final Activity cxt, String params, final RouterCallback callback) {
        // Starts as an empty object so that a parse failure still leaves optString usable below.
        JSONObject args = new JSONObject();
        try {
            args = QueryStringCodec.parseQuery(params);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }

        // When absent or empty this becomes "true", giving the URL
        // "/register_api/agreements?quotes=true".
        String quotes = args.optString("quotes");
        if (TextUtils.isEmpty(quotes)) {
            quotes = String.valueOf(true);
        }
        String url = "/register_api/agreements?quotes=" + quotes;
        ApiClient.fetchAccountInfo(url, new Response.Listener<RawJsonResponse>() {
            @Override
            public void onResponse(RawJsonResponse response) {
                if (callback != null) {
                    // The unmodified response is cached, so addOfflinePaths runs again on each
                    // read, whether the data is fresh or cached.
                    UserAgreementManager.saveAgreementsInfo(response.json);
                    callback.onDone(addOfflinePaths(response.json));
                }
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                if (callback != null) {
                    // If nothing was cached before, neither onDone nor onError is called on this
                    // path.
                    String json = UserAgreementManager.getAgreementsInfo();
                    if (!TextUtils.isEmpty(json)) {
                        callback.onDone(addOfflinePaths(json));
                    }
                }
            }
        });
    }

    /**
     * Adds "offlinePath" to each entry under data.agreements whose agreementType is the string
     * "1". If the JSON lacks that structure, the input is returned unchanged.
     */
    private static String addOfflinePaths(String json) {
        try {
            JSONObject data = new JSONObject(json);
            JSONArray agreements = data.getJSONObject("data").getJSONArray("agreements");
            for (int i = 0; i < agreements.length(); i++) {
                JSONObject item = agreements.getJSONObject(i);
                // optString turns a numeric 1 into "1", so both forms match.
                if ("1".equals(item.optString("agreementType"))) {
                    item.put("offlinePath", UserAgreementManager.getPrivacyPageUrl());
                }
            }
            return data.toString();
        } catch (JSONException e) {
            return json;
        }
    }

    /**
     * Reports the locally stored privacy version as {"version":n}. Unlike the other entry points
     * it takes no Activity or parameters.
     */
    public static void getVersion(final RouterCallback callback) {
        int version = UserAgreementManager.getLocalPrivacyVersion();
        JSONObject params = new JSONObject();
        try {
            params.put("version", version);
            if (callback != null) {
                callback.onDone(params.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Answers with the current session account's parameter map, with lastLoginMethod translated.
     * If there is no account, the answer is {"status":"none"}.
     */
    public static void getLastLoginMethod(Activity cxt, String p, final RouterCallback callback) {
        WacUserInfo userInfo = AccountSession.getInstance().getAccount();
        if (userInfo != null) {
            try {
                JSONObject param = new JSONObject(userInfo.toParamMap());
                // Maps the stored login type to the code expected by the caller
                switch (param.optInt("lastLoginMethod")) {
                    case 1:
                        param.put("lastLoginMethod", 101);
                        break;
                    case 2:
                        param.put("lastLoginMethod", 103);
                        break;
                    case 4:
                        param.put("lastLoginMethod", 102);
                        break;
                    case 6:
                        param.put("lastLoginMethod", 1);
                        break;
                    case 7:
                        param.put("lastLoginMethod", 2);
                        break;
                    case 8:
                        param.put("lastLoginMethod", 3);
                        break;
                    case 9:
                        param.put("lastLoginMethod", 11);
                        break;
                    default:
                        param.put("lastLoginMethod", 0);
                        break;
                }
                // The callback is used here without a null check, unlike most other methods.
                callback.onDone(param.toString());
            } catch (JSONException e) {

            }
        } else {
            JSONObject param = new JSONObject();
            try {
                param.put("status", "none");
            } catch (JSONException e) {
            }
            callback.onDone(param.toString());
        }

    }

    /**
     * Validates that a username and password are present, sends the hashed password, and marks
     * each returned account as refreshable before deciding between single and multiple users.
     */
    public static void loginWithPassword(final Activity activity, String p, final RouterCallback callback) {
        // A null, unparseable or incomplete parameter string all end in the same parameter-error
        // callback.
        if (p == null) {
            if (callback != null) {
                callback.onError(new NeutronError(1000, "参数异常"));
            }
            return;
        }
        JSONObject args = null;
        try {
            args = QueryStringCodec.parseQuery(p);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        if (args == null) {
            if (callback != null) {
                callback.onError(new NeutronError(1000, "参数异常"));
            }
            return;
        }
        final String username = args.optString("username");
        String password = args.optString("password");
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            if (callback != null) {
                callback.onError(new NeutronError(1000, "参数异常"));
            }
            return;
        }
        // The "tips" argument is passed to the server as the verification token that accompanies
        // the image code.
        String vercode = args.optString("tips");
        String imgVercode = args.optString("imgVercode");
        // The password is sent as the lowercase form of PasswordHasher.hash, never in plain text.
        ApiClient.loginByPassword(username, PasswordHasher.hash(password).toLowerCase(), vercode, imgVercode, new Response.Listener<AccountsResponse>() {
            @Override
            public void onResponse(AccountsResponse response) {
                Iterator<LrAccountResp> iterator = response.accounts.iterator();
                while (iterator.hasNext()) {
                    LrAccountResp account = iterator.next();
                    // Each account is marked refreshable before login, and loginAccount copies
                    // this flag into AccountSession.
                    account.refreshEnabled = true;
                }
                handleAccountList(activity, username, callback, response.accounts, LoginType2.USERNAME);
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                try {
                    JSONObject param = new JSONObject();
                    // Only business errors carry tips. Any other error falls through to onError
                    // with the error's message.
                    if (error.getVolleyError() instanceof LrBusinessError) {
                        LrBusinessError businessError = (LrBusinessError) error.getVolleyError();
                        final String tips = businessError.getTips();
                        // Error codes 2402 and 2205 are reported as a successful call with status
                        // "authFailed", and tips are included when present.
                        if (error.getErrCode() == 2402 || error.getErrCode() == 2205) {
                            final JsonParams jp = new JsonParams().put("status", "authFailed").put("msg", businessError.getMessage());
                            if (!TextUtils.isEmpty(tips)) {
                                jp.put("tips", businessError.getTips());
                            }
                            String json = jp.toJsonString();
                            notifyDone(callback, json);
                            return;
                        }
                        // For any other business error that carries tips, the caller is asked for
                        // an image code through status "imgVercode".
                        if (!TextUtils.isEmpty(tips)) {
                            param.put("status", "imgVercode");
                            param.put("msg", businessError.getMessage());
                            param.put("tips", tips);
                            if (callback != null) {
                                callback.onDone(param.toString());
                            }
                            return;
                        }
                    }
                }catch (JSONException e) {
                }
                if (callback != null) {
                    callback.onError(new NeutronError(1000, error.getErrMsg()));
                }
            }
        });
    }


    /**
     * Turns an account list into one callback. With no accounts it reports an error. With exactly
     * one it logs in and reports "success". With more than one it reports "multipleUser" with the
     * user objects, and does not log in.
     */
    private static void handleAccountList(Activity cxt, String username, RouterCallback callback, ArrayList<LrAccountResp> accounts, LoginType2 loginType) {
        int total = AccountUtils.countAccounts(accounts);
        try {
            JSONObject params = new JSONObject();
            // total comes from AccountUtils.countAccounts and is checked before accounts.size(),
            // so an empty or zero count wins even when the list is non-empty.
            if (total <= 0) {
                if (callback != null) {
                    callback.onError(new NeutronError(1000, "数据错误"));
                }
            } else if (accounts.size() == 1) {
                // A null single entry or a rejected login, for example a session user mismatch,
                // both end in onError with an empty message.
                if (accounts.get(0) != null && loginAccount(username, accounts.get(0), loginType)) {
                    params.put("status", "success");
                    JSONArray ja = new JSONArray();
                    ja.put(accounts.get(0).user);
                    params.put("users", ja);
                    if (callback != null) {
                        callback.onDone(params.toString());
                    }
                } else {
                    // This branch calls the callback without a null check.
                    callback.onError(new NeutronError(1000, ""));
                }
            } else {
                params.put("status", "multipleUser");
                JSONArray ja = new JSONArray();
                if (accounts != null && !accounts.isEmpty()) {
                    Iterator<LrAccountResp> iterator = accounts.iterator();
                    while (iterator.hasNext()) {
                        LrAccountResp account = iterator.next();
                        ja.put(account.user);
                    }
                    params.put("users", ja);
                }
                if (callback != null) {
                    callback.onDone(params.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends a username to the JSON array of remembered names in preferences, skipping empty
     * names, SMS logins and names already stored. For example, the stored array ["u1"] becomes
     * ["u1","u2"] when u2 is saved, and stays the same if u2 is saved again.
     */
    private static void saveLoginAccount(String username, LoginType2 loginType) {
        if (TextUtils.isEmpty(username)) {
            return;
        }
        // SMS logins are not remembered, so phone numbers used with loginWithSms never enter this
        // list.
        if (loginType == LoginType2.SMS) {
            return;
        }
        String key = "has_login_in_account_uikit_user";
        String users = PrefUtils.getString(key, "");
        JSONArray ja = new JSONArray();
        // Unparseable stored text is discarded and replaced by a fresh array holding only the new
        // name.
        if (!TextUtils.isEmpty(users)) {
            try {
                ja = new JSONArray(users);
            } catch (JSONException e) {
            }
        }

        // Duplicates are detected by comparing the name with each stored entry.
        if (!TextUtils.isEmpty(username) && !containsName(ja, username)) {
            ja.put(username);
        }

        PrefUtils.putString(key, ja.toString());
    }

    /**
     * Linear, case-sensitive scan. "U1" and "u1" count as different names.
     */
    private static boolean containsName(JSONArray ja, String name) {
        for (int i = 0; i < ja.length(); i++) {
            if (name.equals(ja.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Saves the current session account's parameter map under the key that getLastLogin reads. It
     * must run after replaceAccount so that the new account is the one stored.
     */
    private static void saveLastLogin() {
        String key = "has_login_in_account_uikit";
        PrefUtils.putString(key, AccountSession.getInstance().getAccount().toParamMap());
    }


    /**
     * Installs an account into AccountSession and runs the follow-up steps. It returns false when
     * accountResp is null or when a different user is already logged in while registration is
     * enabled.
     */
    public static boolean loginAccount(String username, LrAccountResp accountResp, LoginType2 loginType) {
        if (accountResp == null) {
            return false;
        }
        AccountSession manager = AccountSession.getInstance();

        // The old identifiers are captured before replaceAccount, because the mismatch check and
        // the cache's onUserChange both need the previous user.
        final String oldUuid = manager.getAccount().getUuid();
        long oldUid = manager.getAccount().getUid();

        WacUserInfo userInfo = new WacUserInfo(accountResp, loginType);
        manager.setRefreshEnabled(accountResp.refreshEnabled);
        // A login is rejected only when both the uuid (compared without case) and the uid differ.
        // If either one matches the logged-in user, the account is replaced.
        if (LoginManager.getInstance().isRegisterEnabled() && AccountSession.getInstance().isLoggedIn() &&
                !oldUuid.equalsIgnoreCase(userInfo.getUuid()) &&
                oldUid != userInfo.getUid()) {
            // The mismatch report records both users' parameter maps as one JSON-like string.
            String info = String.format("{\"oldUser\":%s, \"newUser\":%s}", manager.getAccount().toParamMap(), userInfo.toParamMap());
            MonitorSdk.reportPerformanceDetail("accountNotMatch", info);
            LoginHelper.setInt(R.string.lr_UserNotMatch);
            return false;
        } else {

            manager.replaceAccount(userInfo);
            LoginManager.downloadHeadPic();
            LoginManager.fetchUserInfo(null, null, false);


            // The cache is told the old and the new uuid after the account is replaced.
            LoginManager.getInstance().getCache().onUserChange(oldUuid, userInfo.getUuid());

            // A pending one-shot listener is fired once and then cleared, so a later login does
            // not fire it again.
            PendingAction pendingAction = DeprecatedAccountListenerHolder.getInstance().getListener();
            if (pendingAction != null) {
                pendingAction.onSuccess();
                DeprecatedAccountListenerHolder.getInstance().setListener(null);
            }


            saveLastLogin();
            // username is null for third-party logins, so saveLoginAccount records nothing in that
            // case.
            saveLoginAccount(username, loginType);

            HostSdkManager.getInstance().notifyUserLogon();
            return true;
        }

    }

    /**
     * Requests an image captcha using the "tips" value and returns it as
     * {"status":"success","imgBase64":...}. An unparseable parameter returns without any callback.
     */
    public static void getImgCaptcha(Activity activity, String p, final RouterCallback callback) {
        JSONObject args = null;
        try {
            args = QueryStringCodec.parseQuery(p);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        if (args == null) {
            return;
        }
        String tips = args.optString("tips");
        // Both listeners call the callback without a null check.
        ApiClient.fetchSignedUrl(tips, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject params = new JSONObject();
                if (!TextUtils.isEmpty(response)) {
                    JsonParams jp = new JsonParams();
                    jp.put("status", "success");
                    jp.put("imgBase64", response);
                    callback.onDone(jp.toJsonString());
                } else {
                    // An empty response body is treated as a data error.
                    callback.onError(new NeutronError(1000, "网络数据错误"));
                }


            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                callback.onError(new NeutronError(1000, error.getErrMsg()));
            }
        });
    }

    /**
     * Sends an SMS code to mobNum, optionally with an image code and its tips token. Either
     * listener may answer with status "imgVercode" to ask the caller for an image code first.
     */
    public static void sendSmsCode(final Activity activity, String p, final RouterCallback callback) {
        JSONObject args = null;
        try {
            args = QueryStringCodec.parseQuery(p);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        if (args == null) {
            return;
        }
        String mobile = args.optString("mobNum");
        if (TextUtils.isEmpty(mobile)) {
            if (callback != null) {
                callback.onError(new NeutronError(1000, "mobNum 不可为空"));
            }
            return;
        }
        String imgVercode = args.optString("imgVercode");
        String vercode = args.optString("tips");

        ApiClient.sendSmsCode(mobile, imgVercode, vercode, new Response.Listener<TipsResponse>() {
            @Override
            public void onResponse(TipsResponse response) {
                // Success requires both a success flag and no tips. Non-empty tips take precedence
                // over the flag and route to the captcha branch.
                if (response.isSuccess() && TextUtils.isEmpty(response.tips)) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("status", "success");
                    } catch (JSONException e) {
                    }
                    callback.onDone(params.toString());
                } else if (!TextUtils.isEmpty(response.tips)) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("status", "imgVercode");
                        params.put("tips", response.tips);
                        params.put("msg", response.errorMessage);
                    } catch (JSONException e) {
                    }
                    callback.onDone(params.toString());
                } else {
                    callback.onError(new NeutronError(1000, "网络数据错误"));
                }
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                VolleyError ex = error.getVolleyError();
                // Business errors that carry tips are turned into the same "imgVercode" result as
                // a successful response with tips.
                if (ex instanceof LrBusinessError) {
                    String tips = ((LrBusinessError) ex).getTips();
                    if (!TextUtils.isEmpty(tips)) {
                        JSONObject params = new JSONObject();
                        try {
                            params.put("status", "imgVercode");
                            params.put("tips", tips);
                            params.put("msg", ex.getMessage());
                        } catch (JSONException e) {
                        }
                        callback.onDone(params.toString());
                        return;
                    }
                }

                callback.onError(new NeutronError(1000, error.getErrMsg()));

            }
        });

    }

    /**
     * Starts a third-party login from the numeric "thirdMethod" code. Either a web activity
     * handles it, or the share SDK's auth observable supplies a token that is then exchanged with
     * the server.
     */
    public static void loginWithThird(final Activity activity, String p, final RouterCallback callback) {
        int code;
        try {
            // A missing, empty or non-numeric thirdMethod makes Integer.valueOf throw, and all
            // such cases report the same parameter error.
            code = Integer.valueOf(QueryStringCodec.parseQuery(p).optString("thirdMethod"));
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(new NeutronError(1000, "thirdMethod 参数不可为空"));
            }
            return;
        }

        final LoginType2 loginType = LoginType2.fromCode(code);
        AuthType authType = LoginType2.toAuthTypeFromCode(code);
        if (authType == null) {
            if (callback != null) {
                callback.onError(new NeutronError(1000, "暂不支持此种登录方式"));
            }
            return;
        }
        // This auth type goes to a web login activity with request code 2. The callback is not
        // called here.
        if (authType == AuthType.TYPE_QQ_ZONE) {
            Intent intent = new Intent(activity, LrThirdLoginWebActivity.class);
            intent.putExtra("extra_type", 1);
            activity.startActivityForResult(intent, 2);
            return;
        }

        // An auth type can be recognised and still have no configured auth info, and that case
        // reports the same unsupported error.
        IAuthInfo authInfo = LoginManager.getInstance().getAuthInfo(authType);

        if (authInfo == null) {
            if (callback != null) {
                callback.onError(new NeutronError(1000, "暂不支持此种登录方式"));
            }
            return;
        }

        ShareController.getAuthObservable(activity, authInfo).subscribe(new Subscriber() {

            // Set on the first onNext, so onCompleted can tell a finished auth apart from one the
            // user abandoned.
            private boolean resultReceived = false;

            @Override
            public void onNext(Object o) {
                AuthResult authResult = (AuthResult) o;
                // This is set before validation, so an empty token reports an error and does not
                // also produce a "cancel" result.
                resultReceived = true;

                if (authResult == null || TextUtils.isEmpty(authResult.getToken())) {
                    onError(null);
                    return;
                }

                if (LoginHelper.getAuthCallback() != null) {
                    LoginHelper.getAuthCallback().onAuthResult(authResult);
                }
                // loginType, captured from thirdMethod, decides the server source type below.
                loginWithAuth(authResult.getSourceAccount(), authResult.getToken(), authResult.getRefreshToken(), loginType);
            }

            @Override
            public void onCompleted() {
                // Completion without any result is reported as {"status":"cancel"} through onDone,
                // not as an error.
                if (!resultReceived) {
                    JsonParams jsonParams = new JsonParams().put("status", "cancel");
                    String json = jsonParams.toJsonString();
                    notifyDone(callback, json);

                }
            }

            @Override
            public void onError(Throwable throwable) {

                if (callback != null) {
                    // When the error comes from the empty-token path, the throwable is null and
                    // the message is null.
                    callback.onError(new NeutronError(1000, throwable != null ? throwable.getMessage() : null));
                }

            }

            // Exchanges the third-party token for an account. Only three LoginType2 values map to
            // a server source type, and any other value stops with an unsupported notice and no
            // callback.
            private void loginWithAuth(String account, String token, String refreshToken, final LoginType2 loginType2) {
                int sourceType;
                switch (loginType2) {
                    case SINA:
                        sourceType = 3;
                        break;
                    case QQ:
                        sourceType = 7;
                        break;
                    case WEIXIN:
                        sourceType = 114;
                        break;
                    default:
                        sourceType = -1;
                        break;
                }

                if (sourceType == -1) {
                    LoginHelper.setInt(R.string.lr_third_nonsupport);
                    return;
                }
                // The caller first receives onDone with "showLoadingUI", so one request can
                // deliver onDone twice: once now and once with the final result.
                String json = new JsonParams().put("status","showLoadingUI").toJsonString();
                notifyDone(callback,json);

                ApiClient.loginThirdParty(account, token, refreshToken, sourceType, new Response.Listener<AccountsResponse>() {
                    @Override
                    public void onResponse(AccountsResponse response) {
                        // Only the first returned account is used, through
                        // AccountUtils.pickAccount with index 0.
                        LrAccountResp account1 = AccountUtils.pickAccount(response.accounts, 0);

                        if (account1 != null && loginAccount(null, account1, loginType2)) {
                            JSONObject param = new JSONObject();
                            try {
                                param.put("status", "success");
                            } catch (JSONException e) {
                            }
                            if (callback != null) {
                                callback.onDone(param.toString());
                            }

                        } else {
                            if (callback != null) {
                                callback.onError(new NeutronError(1000, "数据错误,请稍后重试!"));
                            }
                        }
                    }
                }, new LrErrorListener() {
                    @Override
                    public void onErrorResponse(WacError error) {
                        // The base error listener's handling runs before the callback receives the
                        // error.
                        super.onErrorResponse(error);
                        if (callback != null) {
                            callback.onError(new NeutronError(1000, error.getErrMsg()));
                        }
                    }
                });

            }
        });


    }

    /**
     * A null-safe wrapper for onDone.
     */
    static void notifyDone(RouterCallback callback, String json) {
        if (callback != null) {
            callback.onDone(json);
        }
    }

    /**
     * Wraps a java.lang.Error message in a code-1000 NeutronError, and skips a null callback.
     */
    static void notifyError(RouterCallback callback, Error e) {
        if (callback != null) {
            callback.onError(new NeutronError(1000, e.getMessage()));
        }
    }

    /**
     * Reads the last-login record saved by saveLastLogin and translates lastLoginMethod with the
     * same table as getLastLoginMethod. For example, a stored 6 becomes 1 and an unlisted value
     * becomes 0.
     */
    public static void getLastLogin(final Activity activity, String p, final RouterCallback callback) {
        String key = "has_login_in_account_uikit";
        String result = PrefUtils.getString(key, "");
        try {
            // When nothing is stored, the empty string fails to parse, and the JSONException path
            // gives no callback at all.
            JSONObject param = new JSONObject(result);
            // Maps the stored login type to the code expected by the caller
            switch (param.optInt("lastLoginMethod")) {
                case 1:
                    param.put("lastLoginMethod", 101);
                    break;
                case 2:
                    param.put("lastLoginMethod", 103);
                    break;
                case 4:
                    param.put("lastLoginMethod", 102);
                    break;
                case 6:
                    param.put("lastLoginMethod", 1);
                    break;
                case 7:
                    param.put("lastLoginMethod", 2);
                    break;
                case 8:
                    param.put("lastLoginMethod", 3);
                    break;
                case 9:
                    param.put("lastLoginMethod", 11);
                    break;
                default:
                    param.put("lastLoginMethod", 0);
                    break;
            }
            if (callback != null) {
                callback.onDone(param.toString());
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Logs in with a phone number and SMS code. A null or unparseable parameter returns without a
     * callback.
     */
    public static void loginWithSms(final Activity activity, String p, final RouterCallback callback) {
        if (p == null) {
            return;
        }
        JSONObject args = null;
        try {
            args = QueryStringCodec.parseQuery(p);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        if (args == null) {
            return;
        }
        final String mobNum = args.optString("mobNum");
        String smsCode = args.optString("smsVercode");
        // When set, tips returned by the server are handed to the caller for activation instead of
        // being treated as an unknown error.
        final boolean activeR360 = args.optBoolean("activeR360");
        boolean needSelect = args.optBoolean("needSelect");
        ApiClient.loginBySms(mobNum, smsCode, needSelect, new Response.Listener<DataTipsResponse>() {
            @Override
            public void onResponse(DataTipsResponse response) {
                if (response.isSuccess()) {
                    if (TextUtils.isEmpty(response.tips)) {
                        if (response.data == null) {
                            notifyError(callback, new Error(LoginHelper.getContext().getString(R.string.lr_data_error)));
                            return;
                        }
                        // A single account is built from the response data, so this path never
                        // goes through handleAccountList.
                        LrAccountResp account = new LrAccountResp();
                        account.parse(response.data);

                        if (loginAccount(mobNum, account, LoginType2.SMS)) {
                            try {
                                // The success status is added to the server's own data object, and
                                // the whole object is returned to the caller.
                                response.data.put("status", "success");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            notifyDone(callback, response.data.toString());
                        } else {
                            // loginAccount returning false is reported as a user-mismatch error.
                            notifyError(callback, new Error(LoginHelper.getContext().getString(R.string.lr_UserNotMatch)));
                        }

                    } else {
                        if (activeR360) {
                            String json1 = new JsonParams().put("status", "activeR360").put("tips", response.tips).toJsonString();
                            notifyDone(callback, json1);
                        } else {
                            notifyError(callback, new Error(LoginHelper.getContext().getString(R.string.lr_error_unknown)));
                        }
                    }
                } else {
                    // Code 2204 is reported as status "oldUser" through onDone. The error listener
                    // below handles the same code in the same way.
                    if (response.code == 2204) {
                        String json1 = new JsonParams().put("status", "oldUser").put("msg", response.errorMessage).toJsonString();
                        notifyDone(callback, json1);
                    } else {
                        notifyError(callback, new Error(response.errorMessage));
                    }

                }
            }
        }, new LrErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                VolleyError ex = error.getVolleyError();
                if (ex instanceof LrBusinessError) {
                    LrBusinessError ble = (LrBusinessError) ex;
                    if (ble.getCode() == 2204) {
                        String json1 = new JsonParams().put("status", "oldUser").put("msg", ble.getMessage()).toJsonString();
                        notifyDone(callback, json1);
                        return;
                    }
                }

                if (callback != null) {
                    callback.onError(new NeutronError(1000, error.getErrMsg()));
                }
            }
        });
    }

    /**
     * Starts the activation activity with the "tips" value and parks the callback in
     * pendingCallbacks under a generated key that the activity receives as its "key" extra.
     */
    public static void openRong360Activation(Activity activity, String p, final RouterCallback callback) {
        String tips = null;
        try {
            JSONObject args = QueryStringCodec.parseQuery(p);
            tips = args.optString("tips");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A missing value and a parse failure both leave tips empty and report a parameter error.
        if (TextUtils.isEmpty(tips)) {
            if (callback != null) {
                callback.onError(new NeutronError(1000, "参数异常"));
            }
            return;
        }
        Intent intent = new Intent(activity, LrRong360Activity.class);
        intent.putExtra("tips", tips);
        // The key is the text "activeR360" followed by the current time in milliseconds. Two calls
        // in the same millisecond share a key, and the later callback replaces the earlier one.
        String key = "activeR360" + System.currentTimeMillis();
        pendingCallbacks.put(key, callback);
        intent.putExtra("key", key);
        activity.startActivity(intent);
    }

    /**
     * Returns the remembered account names saved by saveLoginAccount. If none are stored, no
     * callback is made.
     */
    public static void getLoginAccounts(final Activity activity, String p, final RouterCallback callback) {
        String key = "has_login_in_account_uikit_user";
        String users = PrefUtils.getString(key, "");
        if (!TextUtils.isEmpty(users)) {
            JSONObject params = new JSONObject();
            try {
                params.put("status", "success");
                // The stored array is put in as its string text, so "accounts" holds a JSON string
                // and not a nested array.
                params.put("accounts", users);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onDone(params.toString());
            }
        }
    }

    /**
     * Opens the password-recovery chooser, passing disableMail through. A parse failure counts as
     * false.
     */
    public static void openFindPasswordWay(Activity activity, String p, final RouterCallback callback) {
        boolean disableMail;
        try {
            disableMail = QueryStringCodec.parseQuery(p).optBoolean("disableMail");
        } catch (JsonParseException e) {
            e.printStackTrace();
            disableMail = false;
        }
        Intent intent = new Intent(activity, LrChooseFindPwdWayActivity.class);
        intent.putExtra("disableMail", disableMail);
        activity.startActivity(intent);
    }


}
