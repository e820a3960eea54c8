/*
 * Route handlers, each tagged with a @Target id, that receive an activity, a query-string event
 * and a RouterCallback. Most of them parse the event into a JSONObject with QueryStringCodec, copy
 * its options into AppHost settings, and open an email login, email list or parse screen.
 * ErEmailRefreshImp outcomes are relayed to the callback: onSuccess passes its state to onDone,
 * and onCancel becomes NeutronError 1002 carrying the cancel code. Parse failures mostly report
 * 1001. setShowEmailBanner, cancelEmailLogin and removeAllLogin return without calling the
 * callback.
 */
package com.lanrovan.android.sdkemaillogin;

import android.app.Activity;
import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.lanrovan.android.neutron.annotation.Target;
import com.lanrovan.android.sdkemaillogin.bridge.ErEmailRefreshImp;

import org.json.JSONObject;

import unnamed.AppHost;
import unnamed.EmailImportManager;
import unnamed.EmailLoginHelper2;
import unnamed.JsonParseException;
import unnamed.LoginMode;
import unnamed.NeutronError;
import unnamed.QueryStringCodec;
import unnamed.RouterCallback;
import unnamed.ShareException;
import unnamed.StringUtils3;

@Keep
public class EmailRefreshNeutronService {

   /**
    * These are the query-parameter keys read from the parsed event.
    */
   final String CLOSE = "close";
    final String IS_SHOW_GOBACK_IN_PARSE = "isShowGobackInParse";
    final String STRING = "string";
    final String JUMPURL = "jumpUrl";
    final String EXTEND = "extend";
    final String STYLE = "style";
    final String TID = "tid";
     final String JUMPFROM = "jumpFrom";
    final String BANNER = "banner";
    final String URL = "url";
    final String IS_SHOW_EBANK = "isShowEbank";
    final String NEED_JUMP_EBANK = "needJumpEbank";
    final String EMAIL = "email";
    final String PASSWORD = "password";
    final String SKIP = "skip";
    final String AUTO_LOGIN = "autoLogin";

    @Target("sdk-email-login_getEntrancePage_1503388259147_1")
    public void startEmailList(final Activity activity, String event, final RouterCallback callback) {

        JSONObject object = null;
        try {
            object = QueryStringCodec.parseQuery(event);
        } catch (JsonParseException e) {
            e.printStackTrace();
            callback.onError(new NeutronError(1001, "getEntrancePage params parse exception"));
            return;
        }
        // jumpFrom and extend are only set when non-empty, so an absent key leaves AppHost's
        // previous value in place.
        String jumpFromApp = object.optString(JUMPFROM,"");

        if (!StringUtils3.isEmpty(jumpFromApp))
            AppHost.setJumpFrom(jumpFromApp);

        String extend = object.optString(EXTEND, "");
        // Boolean.parseBoolean is true only for "true" in any case, so a value such as "1" turns
        // this off. An absent key defaults to on.
        AppHost.setShowGobackInParse(Boolean.parseBoolean(object.optString(IS_SHOW_GOBACK_IN_PARSE, "true")));
        AppHost.setCloseType(object.optString(CLOSE, "1"));
        AppHost.setEntryText(object.optString(STRING, "网银导入"));
        AppHost.setJumpUrl(object.optString(JUMPURL, "wacaicreditcardmanager://combineimport?need_bindcard=0"));
        if (!StringUtils3.isEmpty(extend))
            AppHost.setExtend(extend);

        String style = object.optString(STYLE, "0");

        // Only the exact string "kuaidai" selects that mode. Any other value, including the
        // default "0", selects normal.
        if ("kuaidai".equals(style)) {
            AppHost.setLoginMode(LoginMode.kuaidai);
        } else {
            AppHost.setLoginMode(LoginMode.normal);
        }

        // A non-empty emailType opens the login for that type directly and returns. Otherwise the
        // email list opens with the empty type.
        if (!StringUtils3.isEmpty(object.optString("emailType",""))) {
            AppHost.openEmailLogin(activity, object.optString("emailType",""), new ErEmailRefreshImp() {
                @Override
                public void onCancel(int cancelCode) {
                    callback.onError(new NeutronError(1002, cancelCode + ""));
                }

                @Override
                public void onSuccess(String state) {
                    callback.onDone(state);
                }
            });
            return;
        }
        AppHost.openEmailList(activity, object.optString("emailType",""), new ErEmailRefreshImp() {
            @Override
            public void onCancel(int cancelCode) {
                callback.onError(new NeutronError(1002, cancelCode + ""));
            }

            @Override
            public void onSuccess(String state) {
                callback.onDone(state);
            }
        });
    }

    @Target("sdk-email-login_getEmailLoginPage_1503388239334_1")
    public void startRefreshEmail(final Activity activity, String event, final RouterCallback callback) {
        JSONObject object = null;

        try {
            object = QueryStringCodec.parseQuery(event);
        } catch (JsonParseException e) {
            e.printStackTrace();
            callback.onError(new NeutronError(1001, "getEmailLoginPage params parse exception"));
            return;
        }
        final String email = object.optString(EMAIL, "");
        String password = object.optString(PASSWORD, "");
        AppHost.setCloseType(object.optString(CLOSE, "1"));
        AppHost.setEntryText(object.optString(STRING, "网银导入"));
        AppHost.setShowGobackInParse(Boolean.parseBoolean(object.optString(IS_SHOW_GOBACK_IN_PARSE, "true")));
        AppHost.setJumpUrl(object.optString(JUMPURL, "wacaicreditcardmanager://combineimport?need_bindcard=0"));
        String extend = object.optString(EXTEND, "");
        if (!StringUtils3.isEmpty(extend)) {
            AppHost.setExtend(extend);
        }
        // Only the exact string "1" counts as true. When the keys are absent, isShowEbank defaults
        // to true and needJumpEbank defaults to false.
        boolean isShowEbank = "1".equals(object.optString(IS_SHOW_EBANK, "1"));
        boolean needJumpEbank = "1".equals(object.optString(NEED_JUMP_EBANK, "0"));
        String style = object.optString(STYLE, "0");
        if ("kuaidai".equals(style)) {
            AppHost.setLoginMode(LoginMode.kuaidai);
        } else {
            AppHost.setLoginMode(LoginMode.normal);
        }
        // Any autoLogin value other than "0" opens the auto-refresh add-email flow and returns
        // without calling the callback.
        if (!"0".equals(object.optString(AUTO_LOGIN, "0"))) {
            EmailLoginHelper2.openAutoRefreshAddEmail(activity, email, password, "");
            return;
        }

        // Both branches make the same call and differ only in the boolean passed after the empty
        // string.
        if (needJumpEbank) {
            EmailLoginHelper2.openAddEmail(activity, email, password, "", true, isShowEbank, new ErEmailRefreshImp() {
                @Override
                public void onCancel(int cancelCode) {
                    // If a non-empty email's import state is 885, 887 or 889, its pending state is
                    // cleared before the cancellation is reported.
                    if (!TextUtils.isEmpty(email) && (EmailImportManager.getInstance().getImportStore().getImportState(email) == 885 || EmailImportManager.getInstance().getImportStore().getImportState(email) == 887 || EmailImportManager.getInstance().getImportStore().getImportState(email) == 889)) {
                        EmailImportManager.getInstance().getImportStore().clearPendingState(email);
                    }
                    callback.onError(new NeutronError(1002, cancelCode + ""));
                }

                @Override
                public void onSuccess(String state) {
                    callback.onDone(state);
                }
            });
        } else {
            EmailLoginHelper2.openAddEmail(activity, email, password, "", false, isShowEbank, new ErEmailRefreshImp() {
                @Override
                public void onCancel(int cancelCode) {
                    if (!TextUtils.isEmpty(email) && (EmailImportManager.getInstance().getImportStore().getImportState(email) == 885 || EmailImportManager.getInstance().getImportStore().getImportState(email) == 887 || EmailImportManager.getInstance().getImportStore().getImportState(email) == 889)) {
                        EmailImportManager.getInstance().getImportStore().clearPendingState(email);
                    }
                    callback.onError(new NeutronError(1002, cancelCode + ""));
                }

                @Override
                public void onSuccess(String state) {
                    callback.onDone(state);
                }
            });
        }
    }

    @Target("sdk-email-login_setShowEmailBanner_1503388312782_1")
    public void setShowEmailBanner(Activity activity, String event, RouterCallback callback) {

        // Both values default to empty, so a parse failure still calls setEmailBanner, with two
        // empty strings.
        String banner = "";
        String url = "";
        try {
            JSONObject object = QueryStringCodec.parseQuery(event);
            banner = object.optString(BANNER, "");
            url = object.optString(URL, "");

        } catch (JsonParseException e) {
            e.printStackTrace();
        }

        AppHost.setEmailBanner(banner, url);
    }

    @Target("sdk-email-login_startParse_1503388326142_1")
    public void startParse(Activity activity, String event, final RouterCallback callback) {

        String tid = "";
        String account = "";
        try {
            JSONObject object = QueryStringCodec.parseQuery(event);
            tid = object.optString(TID, "");
            account = object.optString(EMAIL, "");
        } catch (JsonParseException e) {
            callback.onError(new NeutronError(1001, "请输入tid或者account"));
            return;
        }

        // The literal string "null" counts as missing. Missing values and a parse failure both
        // give error 1001 with the same message.
        if (!StringUtils3.isEmpty(tid) && !StringUtils3.isEmpty(account) && !TextUtils.equals(tid, "null") && !TextUtils.equals(account, "null")) {
            AppHost.startParse(activity, tid, account, new ErEmailRefreshImp() {
                @Override
                public void onCancel(int cancelCode) {
                    callback.onError(new NeutronError(1002, cancelCode + ""));
                }

                @Override
                public void onSuccess(String state) {
                    callback.onDone(state);
                }
            });
        } else {
            callback.onError(new NeutronError(1001, "请输入tid或者account"));
        }
    }

    @Target("sdk-email-login_startEmailLoginAuto_1515492124345_1")
    public void startEmailLoginAuto(Activity activity, String event, RouterCallback callback) {

        try {
            JSONObject object = QueryStringCodec.parseQuery(event);
            // The activity must be a FragmentActivity, or this cast throws. optString without a
            // default yields an empty string when the email key is absent.
            boolean result = AppHost.startEmailLoginAuto((FragmentActivity) activity, object.optString(EMAIL));
            if(result){
                callback.onDone("");
            }else{
                callback.onError(new NeutronError(1002, "cannot startEmailLoginAuto"));
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
            callback.onError(new NeutronError(1001, "startEmailLoginAuto email account parse exception"));
        }
    }

    @Target("sdk-email-login_cancelLogin_1515492258634_1")
    public void cancelEmailLogin(Activity activity, String event, RouterCallback callback){
        JSONObject object = null;
        // Every exception, parse errors included, is caught and printed, so the login is simply
        // not cancelled.
        try {
            object = QueryStringCodec.parseQuery(event);
            AppHost.cancelLogin(object.optString(EMAIL));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Target("sdk-email-login_getEmailLoginStatus_1515492290122_1")
    public void getEmailLoginStatus(Activity activity, String event, RouterCallback callback) {

        try {
            // The login status is returned encoded as a query string. If encoding throws
            // ShareException, onDone still fires, with an empty string.
            callback.onDone(QueryStringCodec.buildQuery(AppHost.getLoginStatus()));
        } catch (ShareException e) {
            e.printStackTrace();
            callback.onDone("");
        }
    }

    @Target("sdk-email-login_removeAllLogin_1515492383166_1")
    public void removeAllLogin(Activity activity, String event, RouterCallback callback){
        // Like startEmailLoginAuto, this requires a FragmentActivity.
        AppHost.removeAllLogin((FragmentActivity)activity);
    }
}
