/*
 * Backs a set of router targets, each public method tagged with a @Target id and taking an
 * Activity, a query string and a RouterCallback. Queries are decoded into a JSONObject by
 * QueryStringCodec, and replies go to onDone as JSON strings built with JsonParams or to onError
 * as a NeutronError. Many targets forward straight to AccountBridge. The rest may check their
 * arguments, some through the private helpers, then build or start an account screen, read
 * AccountSession or ImageCache2, or call ApiClient and answer from its listeners. Later results
 * come through callbacks left in DeprecatedAccountListenerHolder, AccountListenerHolder or
 * AccountSession's listener.
 */
package com.lanrovan.android.loginregistersdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.lanrovan.android.SDKManager.compiler.annotation.Public;
import com.lanrovan.android.loginregistersdk.activity.LrChooseAccountActivity;
import com.lanrovan.android.loginregistersdk.activity.LrLoginActivity;
import com.lanrovan.android.loginregistersdk.activity.LrRegisterActivity;
import com.lanrovan.android.loginregistersdk.model.LrAccountResp;
import com.lanrovan.android.loginregistersdk.widget.UCenterDialog;
import com.lanrovan.android.neutron.annotation.Target;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountBridge;
import unnamed.AccountListener;
import unnamed.AccountListenerHolder;
import unnamed.AccountSession;
import unnamed.AccountUtils;
import unnamed.AccountsResponse;
import unnamed.ApiClient;
import unnamed.AvatarResponse;
import unnamed.ImageCache2;
import unnamed.BitmapCallback;
import unnamed.DeprecatedAccountListenerHolder;
import unnamed.EmptyCheck;
import unnamed.FileUploadErrorListener;
import unnamed.JsonParseException;
import unnamed.JsonParams;
import unnamed.LifecycleDispatcher2;
import unnamed.LoginHelper;
import unnamed.LoginManager;
import unnamed.LoginType2;
import unnamed.LrBaseResponse;
import unnamed.LrErrorListener;
import unnamed.NeutronError;
import unnamed.NicknameResponse;
import unnamed.PendingAction;
import unnamed.QueryStringCodec;
import unnamed.RouterCallback;
import unnamed.TokenResponse;
import unnamed.UserInfoResponse;
import unnamed.WacUserInfo;

/**
 * Router entry points for login and account actions. Each target gets the calling Activity, a
 * query string and a RouterCallback, and most failures are reported as NeutronError
 * code 1000.
 */
@Public
@Keep
public class LoginRegisterNeutronService {
    /**
     * Server error code compared in updateNickName's error listener; it and NICKNAME_SUSPICIOUS
     * are the two codes that get a non-cancelable dialog instead of LoginHelper.setString.
     */
    private static final int NICKNAME_SENSITIVE = 4007;
    /**
     * Handled exactly like NICKNAME_SENSITIVE.
     */
    private static final int NICKNAME_SUSPICIOUS = 4006;
    /**
     * Log tag used only by checkCallBack, the one check that cannot report through the callback.
     */
    private static final String TAG = "RegisterNeutronService";

    /**
     * Returns an Intent for the caller to start instead of starting it; null when activity is
     * null. The extra marks the register screen as not opened from login. As for login, the new
     * account's sign-in reaches routerCallback (LoginResultCallback, registered first).
     */
    @Target("sdk-user_register_1477044343714_1")
    public Intent openRegisterAct(Activity activity, String query, RouterCallback routerCallback) {
        // query is never read here; only activity and routerCallback are used.
        if (activity == null) {
            return null;
        }
        DeprecatedAccountListenerHolder.getInstance().setListener(new LoginResultCallback(routerCallback));
        Intent intent = new Intent(activity, LrRegisterActivity.class);
        intent.putExtra("extra-key-is-from-login", false);
        return intent;
    }

    /**
     * Returns null for a null activity. LoginResultCallback is registered before the Intent is
     * built, so the login outcome reaches routerCallback. If query fails to parse, jsonObject stays
     * empty and every option is treated as absent.
     */
    @Target("sdk-user_login_1477040750144_1")
    public Intent openLoginAct(Activity activity, String query, RouterCallback routerCallback) {
        Boolean canEdit;
        if (activity == null) {
            return null;
        }
        DeprecatedAccountListenerHolder.getInstance().setListener(new LoginResultCallback(routerCallback));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = QueryStringCodec.parseQuery(query);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        // optString returns "" for a missing key, so an absent option and an empty one are handled
        // alike below.
        String defAccountName = jsonObject.optString("defAccountName");
        String canDefAccEdit = jsonObject.optString("canDefAccEdit");
        String isShowRegister = jsonObject.optString("isShowRegister");
        String isShowThird = jsonObject.optString("isShowThird");
        Intent intent = new Intent(activity, LrLoginActivity.class);
        // An empty defAccountName becomes a null String extra rather than "".
        intent.putExtra("extra-key-def-accounts", EmptyCheck.isEmpty(defAccountName) ? null : defAccountName);
        String canEditKey = "extra-key-is-def-can-edit";
        if (EmptyCheck.isEmpty(canDefAccEdit)) {
            canEdit = null;
        } else {
            // Boolean.valueOf is true only for "true" in any letter case, so canDefAccEdit=1 or
            // yes gives false, not null.
            canEdit = Boolean.valueOf(canDefAccEdit);
        }
        // A Boolean argument matches the Serializable overload of putExtra without unboxing, so a
        // null canEdit is stored as null and the key is still present.
        intent.putExtra(canEditKey, canEdit);
        intent.putExtra("extra-key-is-show-register", EmptyCheck.isEmpty(isShowRegister) ? null : Boolean.valueOf(isShowRegister));
        String showThirdKey = "extra-key-is-show-third";
        Boolean showThird = null;
        if (!EmptyCheck.isEmpty(isShowThird)) {
            showThird = Boolean.valueOf(isShowThird);
        }
        intent.putExtra(showThirdKey, showThird);
        return intent;
    }

    /**
     * activity and query are ignored. The lifecycle dispatch runs after the callback: dispatchStart
     * on success, dispatchStop on failure.
     */
    @Target("sdk-user_refreshtoken_1482565434248_1")
    public void refreshToken(Activity activity, String query, final RouterCallback routerCallback) {
        ApiClient.refreshTokenAsync(new Response.Listener<TokenResponse>() {
            // The token response content is not read; success is reported only as a status, and
            // dispatchStart still runs when routerCallback is null.
            public void handleResponse(TokenResponse tokenResponse) {
                if (routerCallback != null) {
                    routerCallback.onDone(new JsonParams().put("status", "success").toJsonString());
                }
                LifecycleDispatcher2.getInstance().dispatchStart();
            }

            @Override
            public void onResponse(TokenResponse tokenResponse) {
                handleResponse(tokenResponse);
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError wacError) {
                if (routerCallback != null) {
                    routerCallback.onError(new NeutronError(1000, wacError.getMessage()));
                }
                LifecycleDispatcher2.getInstance().dispatchStop();
            }
        });
    }

    @Target("sdk-user_getuserinfo_1486974195119_1")
    public void getUserInfo(Activity activity, String query, RouterCallback routerCallback) {
        if (routerCallback == null) {
            return;
        }
        WacUserInfo account = AccountSession.getInstance().getAccount();
        // With no account in the session the callback gets neither onDone nor onError, so the
        // caller receives no reply at all.
        if (account != null) {
            routerCallback.onDone(account.toParamMap());
        }
    }

    @Target("sdk-user_activeR360_1498808387367_1")
    public void activeR360(Activity activity, String query, RouterCallback routerCallback) {
        // This and the following targets forward their arguments to AccountBridge with no checks
        // of their own, so null handling and replies depend on AccountBridge.
        AccountBridge.openRong360Activation(activity, query, routerCallback);
    }

    @Target("sdk-user_loginWithSMSVercode_1498808218166_1")
    public void loginWithSMSVercode(Activity activity, String query, RouterCallback routerCallback) {
        AccountBridge.loginWithSms(activity, query, routerCallback);
    }

    @Target("sdk-user_getLoginSMSVercode_1498808196971_1")
    public void getLoginSMSVercode(Activity activity, String query, RouterCallback routerCallback) {
        AccountBridge.sendSmsCode(activity, query, routerCallback);
    }

    @Target("sdk-user_getImageVerifyCode_1525413811580_2")
    public void getImageVerifyCode(Activity activity, String query, RouterCallback routerCallback) {
        AccountBridge.getImgCaptcha(activity, query, routerCallback);
    }

    @Target("sdk-user_getAgreement_1498808158398_1")
    public void getAgreement(Activity activity, String query, RouterCallback routerCallback) {
        AccountBridge.loadAgreement(activity, query, routerCallback);
    }

    @Target("sdk-user_getAgreements_1517197235463_2")
    public void getAgreements(Activity activity, String query, RouterCallback routerCallback) {
        AccountBridge.fetchAgreements(activity, query, routerCallback);
    }

    @Target("sdk-user_getPrivacyAgreementVersion_1564715248803_1")
    public void getPrivacyAgreementVersion(Activity activity, String query, RouterCallback routerCallback) {
        // Only the callback is forwarded; activity and query are dropped.
        AccountBridge.getVersion(routerCallback);
    }

    @Target("sdk-user_loginWithThirdMethod_1498808128186_1")
    public void loginWithThirdMethod(Activity activity, String query, RouterCallback routerCallback) {
        AccountBridge.loginWithThird(activity, query, routerCallback);
    }

    @Target("sdk-user_loginWithUsernameAndPassword_1498808018510_1")
    public void loginWithUsernameAndPassword(Activity activity, String query, RouterCallback routerCallback) {
        AccountBridge.loginWithPassword(activity, query, routerCallback);
    }

    @Target("sdk-user_getLastUserModel_1498807785358_1")
    public void getLastUserModel(Activity activity, String query, RouterCallback routerCallback) {
        AccountBridge.getLastLogin(activity, query, routerCallback);
    }

    @Target("sdk-user_getCurrentUserModel_1498807289185_1")
    public void getCurrentUserModel(Activity activity, String query, RouterCallback routerCallback) {
        AccountBridge.getLastLoginMethod(activity, query, routerCallback);
    }

    @Target("sdk-user_getHistoryAccounts_1500274906187_1")
    public void getHistoryAccounts(Activity activity, String query, RouterCallback routerCallback) {
        AccountBridge.getLoginAccounts(activity, query, routerCallback);
    }

    @Target("sdk-user_forgetPassword_1500281049434_1")
    public void forgetPassword(Activity activity, String query, RouterCallback routerCallback) {
        AccountBridge.openFindPasswordWay(activity, query, routerCallback);
    }

    @Target("sdk-user_logout_1487159210160_1")
    public void logout(Activity activity, String query, RouterCallback routerCallback) {
        // The session is logged out before the reply is sent, so a caller reacting to "success"
        // finds the logout already done.
        AccountSession.getInstance().logout();
        // Success is reported whatever logout did; a null callback only skips the reply.
        if (routerCallback != null) {
            routerCallback.onDone(new JsonParams().put("status", "success").toJsonString());
        }
    }

    @Target("sdk-user_changepassword_1492065996223_1")
    public void changePassword(Activity activity, String query, RouterCallback routerCallback) {
        // Only the null-activity case answers the callback; once the screen is opened nothing here
        // calls routerCallback.
        if (checkActivity(activity, routerCallback)) {
            LoginManager.openSetPassword(activity);
        }
    }

    @Target("sdk-user_mobile_1492157308554_1")
    public void bindMobile(Activity activity, String query, RouterCallback routerCallback) {
        // Same pattern as changePassword: the callback hears only about a null activity.
        if (checkActivity(activity, routerCallback)) {
            LoginManager.openBindMobile(activity);
        }
    }

    @Target("sdk-user_chooseAvatar_1498808452985_1")
    public void chooseAvatar(final Activity activity, String query, final RouterCallback routerCallback) {
        // The callback is checked first because every later path calls routerCallback without a
        // null check.
        if (!checkCallBack(routerCallback)) {
            return;
        }
        if (!checkActivity(activity, routerCallback)) {
            return;
        }
        // Login is checked locally before any request, so a logged-out user gets the error without
        // a network call.
        if (!AccountSession.getInstance().isLoggedIn()) {
            routerCallback.onError(new NeutronError(1000, "请先登录"));
        } else {
            ApiClient.getAvatarPath(new Response.Listener<AvatarResponse>() {
                public void handleResponse(AvatarResponse avatarResponse) {
                    // While an avatar is under audit only the dialog is shown; startSetHead does
                    // not run and routerCallback is never answered.
                    if (avatarResponse.avatarAudit) {
                        UCenterDialog build = new UCenterDialog.Builder().setContent(LoginHelper.getStringResource(R.string.lr_avatar_auditing)).setNegativeButton("我知道了", null).center().build();
                        build.setCancelable(false);
                        build.showIfNotShowing(activity, "dialog");
                        return;
                    }
                    // Reached when no audit is pending; the result then comes through the listener
                    // startSetHead installs.
                    LoginRegisterNeutronService.this.startSetHead(activity, routerCallback);
                }

                @Override
                public void onResponse(AvatarResponse avatarResponse) {
                    handleResponse(avatarResponse);
                }
            }, new FileUploadErrorListener() {
                @Override
                public void handleError(WacError wacError) {
                    // Error 5004 ends the flow with a login-expired message through both
                    // LoginHelper.setString and the callback; any other error falls through to
                    // startSetHead, the same as a response with no audit.
                    if (wacError.getErrCode() == 5004) {
                        LoginHelper.setString("登录已过期，请重新登录");
                        routerCallback.onError(new NeutronError(1000, "登录已过期，请重新登录"));
                        return;
                    }
                    LoginRegisterNeutronService.this.startSetHead(activity, routerCallback);
                }
            });
        }
    }

    /**
     * The result comes later through the BitmapCallback set on AccountSession. The URL is read
     * from ImageCache2 when the bitmap arrives, not taken from the bitmap, and is sent under both
     * "avatar" and "url".
     */
    private void startSetHead(Activity activity, final RouterCallback routerCallback) {
        LoginManager.initShare(activity);
        AccountSession.getInstance().setListener(new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                String avatarUrl = ImageCache2.getAvatarUrl();
                routerCallback.onDone(new JsonParams().put("status", "success").put("avatar", avatarUrl).put("url", avatarUrl).toJsonString());
            }

            @Override
            public void onLoadFailed(Throwable error) {
                // getMessage can be null for a Throwable created without a message, and that null
                // becomes the NeutronError text.
                routerCallback.onError(new NeutronError(1000, error.getMessage()));
            }
        });
    }

    @Target("sdk-user_getUserAvatarURL_1506395100633_1")
    public void getUserAvatarURL(Activity activity, String query, RouterCallback routerCallback) {
        if (!checkCallBack(routerCallback)) {
            return;
        }
        // Only the cached value is consulted; unlike fetchUserAvatarUrl, no request is made.
        String avatarUrl = ImageCache2.getAvatarUrl();
        // TextUtils.isEmpty treats null and "" alike, so either gives the "no url" error.
        if (TextUtils.isEmpty(avatarUrl)) {
            routerCallback.onError(new NeutronError(1000, "no url"));
        } else {
            // Keys here are avatar and avatarURL, while startSetHead sends avatar and url.
            routerCallback.onDone(new JsonParams().put("status", "success").put("avatar", avatarUrl).put("avatarURL", avatarUrl).toJsonString());
        }
    }

    @Target("sdk-user_fetchUserAvatarURL_1506409274586_1")
    public void fetchUserAvatarUrl(Activity activity, String query, final RouterCallback routerCallback) {
        if (!checkCallBack(routerCallback)) {
            return;
        }
        ApiClient.getAvatarPath(new Response.Listener<AvatarResponse>() {
            public void handleResponse(AvatarResponse avatarResponse) {
                // A null or empty avatar is normalised to "", so the reply carries a string under
                // avatar and avatarURL; originAvatar is passed on as received.
                if (TextUtils.isEmpty(avatarResponse.avatar)) {
                    avatarResponse.avatar = "";
                }
                routerCallback.onDone(new JsonParams().put("status", "success").put("avatar", avatarResponse.avatar).put("avatarURL", avatarResponse.avatar).put("avatarAudit", Boolean.valueOf(avatarResponse.avatarAudit)).put("originAvatar", avatarResponse.originAvatar).toJsonString());
            }

            @Override
            public void onResponse(AvatarResponse avatarResponse) {
                handleResponse(avatarResponse);
            }
        }, new FileUploadErrorListener() {
            @Override
            public void handleError(WacError wacError) {
                routerCallback.onError(new NeutronError(1000, wacError.getMessage()));
            }
        });
    }

    @Target("sdk-user_fetchCurrentUserModel_1506406456015_1")
    public void fetchCurrentUserModel(Activity activity, String query, final RouterCallback routerCallback) {
        if (!checkCallBack(routerCallback)) {
            return;
        }
        ApiClient.getListInfo(new Response.Listener<UserInfoResponse>() {
            public void handleResponse(UserInfoResponse userInfoResponse) {
                // A null response, or one without a user object, falls through to the "no data"
                // error.
                if (userInfoResponse != null && userInfoResponse.user != null) {
                    // The server's user JSONObject is returned with its own keys plus status; the
                    // put changes userInfoResponse.user itself, since user is the same object.
                    JSONObject user = userInfoResponse.user;
                    try {
                        user.put("status", "success");
                    } catch (JSONException e) {
                        routerCallback.onError(new NeutronError(1000, e.getMessage()));
                    }
                    routerCallback.onDone(user.toString());
                    return;
                }
                routerCallback.onError(new NeutronError(1000, "no data"));
            }

            @Override
            public void onResponse(UserInfoResponse userInfoResponse) {
                handleResponse(userInfoResponse);
            }
        }, new FileUploadErrorListener() {
            @Override
            public void handleError(WacError wacError) {
                routerCallback.onError(new NeutronError(1000, wacError.getMessage()));
            }
        });
    }

    /**
     * Needs an activity and a non-null query; the nickname is read from the "nickName" query key.
     */
    @Target("sdk-user_updateNickName_1498808605059_1")
    public void updateNickName(final Activity activity, String query, final RouterCallback routerCallback) {
        if (!checkActivity(activity, routerCallback)) {
            return;
        }
        if (!checkParameter(query, routerCallback)) {
            return;
        }
        try {
            // Parsing runs inside the try, so a QueryStringCodec failure lands in the catch below
            // with the raw query in the message.
            final String nickName = QueryStringCodec.parseQuery(query).optString("nickName");
            // With a null callback this test is false, so an empty nickName is not rejected here
            // and is still passed to updateNickname.
            if (TextUtils.isEmpty(nickName) && routerCallback != null) {
                routerCallback.onError(new NeutronError(1000, "parameter error nickName is empty"));
                return;
            }
            ApiClient.updateNickname(nickName, new Response.Listener<NicknameResponse>() {
                public void handleResponse(NicknameResponse nicknameResponse) {
                    LoginHelper.setInt(R.string.lr_uploadNicknameSuccess);
                    // The session keeps the nickname the server returns, which the reply also
                    // sends as newNickName, not the one that was requested.
                    AccountSession.getInstance().getAccount().setNickName(nicknameResponse.nickname);
                    if (routerCallback != null) {
                        routerCallback.onDone(new JsonParams().put("status", "success").put("newNickName", nicknameResponse.nickname).toJsonString());
                    }
                }

                @Override
                public void onResponse(NicknameResponse nicknameResponse) {
                    handleResponse(nicknameResponse);
                }
            }, new FileUploadErrorListener() {
                @Override
                public void handleError(WacError wacError) {
                    // Codes 4007 and 4006 get a non-cancelable dialog on the calling activity; any
                    // other error hands its message to LoginHelper.setString.
                    if (LoginRegisterNeutronService.NICKNAME_SENSITIVE == wacError.getErrCode() || LoginRegisterNeutronService.NICKNAME_SUSPICIOUS == wacError.getErrCode()) {
                        UCenterDialog build = new UCenterDialog.Builder().setContent(wacError.getMessage()).setNegativeButton("我知道了", null).center().build();
                        build.setCancelable(false);
                        build.showIfNotShowing(activity, "dialog");
                    } else {
                        LoginHelper.setString(wacError.getMessage());
                    }
                    if (routerCallback != null) {
                        // The code is raised to at least 1000: 4007 stays 4007, while a code of 0
                        // or -1 becomes 1000.
                        routerCallback.onError(new NeutronError(Math.max(1000, wacError.getErrCode()), wacError.getMessage()));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (routerCallback != null) {
                routerCallback.onError(new NeutronError(1000, "parameter parse:" + query + " to JSONObject error"));
            }
        }
    }

    @Target("sdk-user_chooseUser_1500281099103_1")
    public void chooseUser(final Activity activity, String query, final RouterCallback routerCallback) {
        // Checks run callback, activity, then query, so a null callback is only logged while the
        // other two failures are reported through it.
        if (!checkCallBack(routerCallback)) {
            return;
        }
        if (!checkActivity(activity, routerCallback)) {
            return;
        }
        if (!checkParameter(query, routerCallback)) {
            return;
        }
        try {
            JSONObject params = QueryStringCodec.parseQuery(query);
            // username comes from the query, not from the chosen account, and is what loginAccount
            // receives later.
            final String userName = params.optString("username");
            // getJSONArray throws when users is missing or not an array, and the catch below turns
            // that into the parse error.
            JSONArray usersArray = params.getJSONArray("users");
            final ArrayList<LrAccountResp> accounts = parseUser(usersArray);
            // At least two accounts are needed: with one user the chooser is skipped and the
            // caller gets the less-than-two error.
            if (accounts.size() > 1) {
                // The listener is registered before the chooser activity starts, so the choice
                // made there can reach it.
                AccountListenerHolder.getInstance().setAccountListener(new AccountListener() {
                    @Override
                    public void onAccountResult(LrAccountResp lrAccountResp) {
                        // A null choice is reported as a data error, and this early return skips
                        // the clearing of the holder further down.
                        if (lrAccountResp == null) {
                            routerCallback.onError(new NeutronError(1000, activity.getString(R.string.lr_data_error)));
                            return;
                        }
                        // Logs in again with the chosen account's user name and token; the first
                        // account in the response, not the chosen one, is what gets stored.
                        ApiClient.loginByToken(lrAccountResp.userName, lrAccountResp.token, new Response.Listener<AccountsResponse>() {
                            public void handleResponse(AccountsResponse accountsResponse) {
                                LrAccountResp account = AccountUtils.getAccountAt(accountsResponse.accounts, 0);
                                // Fails when the response has no first account or loginAccount
                                // returns false; on success the reply is built from
                                // AccountSession's account as it now stands.
                                if (account == null || !AccountBridge.loginAccount(userName, account, LoginType2.USERNAME)) {
                                    routerCallback.onError(new NeutronError(1000, activity.getString(R.string.lr_data_error)));
                                    return;
                                }
                                routerCallback.onDone(LoginRegisterNeutronService.this.generateChooseAccountResult(AccountSession.getInstance().getAccount()));
                            }

                            @Override
                            public void onResponse(AccountsResponse accountsResponse) {
                                handleResponse(accountsResponse);
                            }
                        }, new LrErrorListener() {
                            @Override
                            public void onErrorResponse(WacError wacError) {
                                // The base LrErrorListener handling runs first, then the error
                                // message goes to the callback.
                                super.onErrorResponse(wacError);
                                routerCallback.onError(new NeutronError(1000, wacError.getMessage()));
                            }
                        });
                        // The holder is cleared right after the request is issued, so only this
                        // one choice is handled; the request's outcome still arrives through the
                        // listeners above.
                        AccountListenerHolder.getInstance().setAccountListener(null);
                    }
                });
                Intent intent = new Intent(activity, LrChooseAccountActivity.class);
                intent.putParcelableArrayListExtra("extra_key_accounts_input", accounts);
                // This target starts the chooser itself, whereas openLoginAct and openRegisterAct
                // only return an Intent.
                activity.startActivity(intent);
                return;
            }
            routerCallback.onError(new NeutronError(1000, "the length of users is less than two"));
        } catch (Exception e) {
            e.printStackTrace();
            routerCallback.onError(new NeutronError(1000, "parameter parse:" + query + " to JSONObject error"));
        }
    }

    /**
     * Builds one LrAccountResp per array slot, in order; optJSONObject gives null for an entry
     * that is not an object, and that null is still passed to parseFromJson, so each slot adds one
     * list entry.
     */
    @NonNull
    private ArrayList<LrAccountResp> parseUser(JSONArray array) {
        ArrayList<LrAccountResp> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            LrAccountResp lrAccountResp = new LrAccountResp();
            lrAccountResp.parseFromJson(object);
            list.add(lrAccountResp);
        }
        return list;
    }

    /**
     * Maps session fields to reply keys: account is the user name, userId the uuid, uid a boxed
     * long, activateEmail and activateSMS the two bound flags, plus lastLoginMethod.
     */
    private String generateChooseAccountResult(WacUserInfo wacUserInfo) {
        return new JsonParams().put("status", "success").put("account", wacUserInfo.getUserName()).put("mobNum", wacUserInfo.getMobNum()).put("email", wacUserInfo.getEmail()).put("nickName", wacUserInfo.getNickName()).put("uid", Long.valueOf(wacUserInfo.getUid())).put("userId", wacUserInfo.getUuid()).put("activateEmail", Boolean.valueOf(wacUserInfo.isEmailBound())).put("activateSMS", Boolean.valueOf(wacUserInfo.isMobNumBound())).put("lastLoginMethod", Integer.valueOf(wacUserInfo.lastLoginMethod)).toJsonString();
    }

    /**
     * Returns false for a null callback after only logging, since there is nowhere to report the
     * error; callers then return without any reply.
     */
    private boolean checkCallBack(RouterCallback routerCallback) {
        if (routerCallback == null) {
            Log.e(TAG, "parameter callBack is null");
            return false;
        }
        return true;
    }

    /**
     * A null activity is reported as error 1000 when a callback exists; either way false tells the
     * caller to stop.
     */
    private boolean checkActivity(Activity activity, RouterCallback routerCallback) {
        if (activity == null) {
            if (routerCallback != null) {
                routerCallback.onError(new NeutronError(1000, "parameter activity is null"));
            }
            return false;
        }
        return true;
    }

    /**
     * Only null is rejected; an empty query passes here and is left to the parse and key checks
     * that follow in each target.
     */
    private boolean checkParameter(String query, RouterCallback routerCallback) {
        if (query == null) {
            if (routerCallback != null) {
                routerCallback.onError(new NeutronError(1000, "parameter params is null"));
            }
            return false;
        }
        return true;
    }

    /**
     * PendingAction left in DeprecatedAccountListenerHolder by openLoginAct and openRegisterAct;
     * both outcomes go through onDone, so a cancel reaches the caller as status cancel rather than
     * as an error.
     */
    class LoginResultCallback implements PendingAction {
        private RouterCallback callback;

        LoginResultCallback(RouterCallback routerCallback) {
            this.callback = routerCallback;
        }

        @Override
        public void onSuccess() {
            if (callback != null) {
                callback.onDone(new JsonParams().put("status", "success").toJsonString());
            }
        }

        @Override
        public void onCancel() {
            if (callback != null) {
                callback.onDone(new JsonParams().put("status", "cancel").toJsonString());
            }
        }
    }

    @Target("sdk-user_getSupportThirdMethods_1498808178459_1")
    public void getSupportThirdMethods(Activity activity, String query, RouterCallback routerCallback) {
        // Answers every call with a NeutronError when a callback exists; nothing else is done.
        if (checkCallBack(routerCallback)) {
            routerCallback.onError(new NeutronError(1000, "Android暂不支持"));
        }
    }

    @Target("sdk-user_updateCurrentUserModel_1500284386632_2")
    public void updateCurrentUserModel(Activity activity, String query, RouterCallback routerCallback) {
        // Same fixed error as getSupportThirdMethods.
        if (checkCallBack(routerCallback)) {
            routerCallback.onError(new NeutronError(1000, "Android暂不支持"));
        }
    }

    /**
     * Checks run in order: callback, query, login, then the "mobNum" key.
     */
    @Target("sdk-user_getSMSVercodeForBindMobileNumber_1502866136919_1")
    public void getSMSVercodeForBindMobileNumber(Activity activity, String query, final RouterCallback routerCallback) {
        if (!checkCallBack(routerCallback)) {
            return;
        }
        if (!checkParameter(query, routerCallback)) {
            return;
        }
        if (!AccountSession.getInstance().isLoggedIn()) {
            routerCallback.onError(new NeutronError(1000, "请先登录"));
            return;
        }
        try {
            // mobNum is sent as given; this method only checks that it is non-empty.
            final String mobNum = QueryStringCodec.parseQuery(query).optString("mobNum");
            if (TextUtils.isEmpty(mobNum)) {
                routerCallback.onError(new NeutronError(1000, "parameter mobNum is empty!"));
            } else {
                ApiClient.sendBindMobCode(mobNum, new Response.Listener<LrBaseResponse>() {
                    public void handleResponse(LrBaseResponse lrBaseResponse) {
                        // A reply can arrive yet report failure, in which case its errorMessage
                        // becomes the error text.
                        if (lrBaseResponse.isSuccess()) {
                            routerCallback.onDone(new JsonParams().put("status", "success").toJsonString());
                        } else {
                            routerCallback.onError(new NeutronError(1000, lrBaseResponse.errorMessage));
                        }
                    }

                    @Override
                    public void onResponse(LrBaseResponse lrBaseResponse) {
                        handleResponse(lrBaseResponse);
                    }
                }, new FileUploadErrorListener() {
                    @Override
                    public void handleError(WacError wacError) {
                        // Transport errors use getErrMsg here, whereas most other listeners in
                        // this class use getMessage.
                        routerCallback.onError(new NeutronError(1000, wacError.getErrMsg()));
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            routerCallback.onError(new NeutronError(1000, "parameter parse:" + query + " to JSONObject error"));
        }
    }

    @Target("sdk-user_bindMobileNumberWithVercode_1502866293762_1")
    public void bindMobileNumberWithVercode(Activity activity, String query, final RouterCallback routerCallback) {
        if (!checkCallBack(routerCallback)) {
            return;
        }
        if (!checkParameter(query, routerCallback)) {
            return;
        }
        // As in getSMSVercodeForBindMobileNumber, login is required before the query is even
        // parsed.
        if (!AccountSession.getInstance().isLoggedIn()) {
            routerCallback.onError(new NeutronError(1000, "请先登录"));
            return;
        }
        try {
            JSONObject params = QueryStringCodec.parseQuery(query);
            final String mobNum = params.optString("mobNum");
            if (TextUtils.isEmpty(mobNum)) {
                routerCallback.onError(new NeutronError(1000, "parameter mobNum is empty!"));
                return;
            }
            // vercode is checked only after mobNum, so a query missing both reports the mobNum
            // error.
            String vercode = params.optString("vercode");
            if (TextUtils.isEmpty(vercode)) {
                routerCallback.onError(new NeutronError(1000, "parameter vercode is empty"));
            } else {
                ApiClient.bindMobile(mobNum, vercode, new Response.Listener<LrBaseResponse>() {
                    public void handleResponse(LrBaseResponse lrBaseResponse) {
                        if (lrBaseResponse.isSuccess()) {
                            // On success the session account gets the bound number and flag, so
                            // later reads of the session account see the binding without a
                            // refetch.
                            AccountSession.getInstance().getAccount().setMobNum(mobNum);
                            AccountSession.getInstance().getAccount().setMobNumBound(true);
                            routerCallback.onDone(new JsonParams().put("status", "success").toJsonString());
                            return;
                        }
                        // A non-success reply sends its errorMessage and leaves the session
                        // account unchanged.
                        routerCallback.onError(new NeutronError(1000, lrBaseResponse.errorMessage));
                    }

                    @Override
                    public void onResponse(LrBaseResponse lrBaseResponse) {
                        handleResponse(lrBaseResponse);
                    }
                }, new FileUploadErrorListener() {
                    @Override
                    public void handleError(WacError wacError) {
                        routerCallback.onError(new NeutronError(1000, wacError.getErrMsg()));
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            routerCallback.onError(new NeutronError(1000, "parameter parse:" + query + " to JSONObject error"));
        }
    }
}
