/*
 * Static entry points that open the email-list, login, add-email and parse screens and send their
 * results back to a caller's ErEmailRefreshImp. Each launcher stores the listener in the
 * EmailLoginHelper singleton before the screen opens; the result handlers read it back, call it
 * and then clear it. Whether an email supports web login is decided by matching it against a JSON
 * list cached in PreferenceCache. tryAutoLogin drives the per-account state kept in
 * EmailImportManager's import store and uses WebEmailLoginSession for the actual web login or
 * import, while the static loginFailCount caps web attempts.
 */
package unnamed;

import rx.Subscriber;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.android.wacai.webview.WebViewSDK;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrovan.android.sdkemaillogin.activity.ErEmailListActivity;
import com.lanrovan.android.sdkemaillogin.activity.ErNewMailAddActivity;
import com.lanrovan.android.sdkemaillogin.activity.ErPraseActivity;
import com.lanrovan.android.sdkemaillogin.bridge.ErEmailRefreshImp;
import com.lanrovan.android.sdkemaillogin.data.ErEmail;
import com.lanrovan.android.sdkemaillogin.data.ErSupportEmail;
import com.lanrovan.android.sdkemaillogin.data.ErWebEmail;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮箱登录的接口类
 */
public class EmailLoginHelper2 {

    public static String currentAccount;

    public static void setCurrentAccount(String account) {
        currentAccount = account;
    }

    /**
     * 打开邮箱列表
     *
     * @param context
     * @param emailAccount
     * @param listener
     */
    public static void openEmailList(Activity context, String emailAccount, ErEmailRefreshImp listener) {
        Intent myIntent = new Intent(context, ErEmailListActivity.class);
        myIntent.putExtra("emailType", emailAccount);
        startWithListener(context, myIntent, listener);
    }

    /**
     * 拿到该域名下正确地登录方式，如获取邮箱登录方式
     */
    public static ErWebEmail findWebLoginEmail(String email) {
        try {
            Type listType = new TypeToken<ArrayList<ErWebEmail>>() {
            }.getType();
            ArrayList<ErWebEmail> webEmailList = (ArrayList<ErWebEmail>) new Gson().fromJson(PreferenceCache.get("web_email_list", ""), listType);

            for (int i = 0; i < webEmailList.size(); i++) {
                if (email.contains(webEmailList.get(i).getHost()) && webEmailList.get(i).getUseWebLogin() == 1) {
                    return webEmailList.get(i);
                }
            }

            return null;
        } catch (NullPointerException e) {
            return null;
        }
    }

    /**
     * 输入邮箱登录
     */
    public static void loginWithEmail(final Activity context, String email, ErEmailRefreshImp listener) {

        // Stored first so that the result handlers of both branches below fetch the same listener
        // from EmailLoginHelper.
        EmailLoginHelper.getInstance().setRefreshImp(listener);

        //从缓存的列表中取出这个邮箱对应的账号
        String mailAccount = "";
        try {
            Type listType = new TypeToken<ArrayList<ErSupportEmail>>() {
            }.getType();
            // Reads a second cache, "web_email_list_1". An entry matches when its mailSuffix
            // contains the email, and because the loop does not break, the last match supplies the
            // account. Any parse or lookup error is swallowed and leaves the account empty.
            ArrayList<ErSupportEmail> supportEmailList = (ArrayList<ErSupportEmail>) new Gson().fromJson(PreferenceCache.get("web_email_list_1", ""), listType);
            for (int i = 0; i < supportEmailList.size(); i++) {
                if (supportEmailList.get(i).getMailSuffix().contains(email)) {
                    mailAccount = supportEmailList.get(i).getMailAccount();
                }
            }

        } catch (Exception e) {
        }
        final String finalMailAccount = mailAccount;

        //判断该邮箱是否支持网页登录
        if (findWebLoginEmail(email) != null) {
            JSONObject tempJson = new JSONObject();
            try {
                // Temporary credentials for the web page: the found account with a fixed
                // placeholder password, otherwise both blank. This key carries no account suffix,
                // unlike the per-account key that WebEmailLoginSession writes.
                if (!StringUtils3.isEmpty(finalMailAccount)) {
                    tempJson.put("account", finalMailAccount);
                    tempJson.put("pwd", "wswcxykgj");
                } else {
                    tempJson.put("account", "");
                    tempJson.put("pwd", "");
                }
            } catch (JSONException e) {

            }
            PreferenceCache.put("WEB_TEMP_OTHER_PWD", tempJson.toString());
            String loginUrl;

            // Either branch yields a URL with "?&" before the parameters: "L?" becomes
            // "L?&is_web_email_login=...", and "L" also becomes "L?&is_web_email_login=...".
            if (findWebLoginEmail(email) != null && findWebLoginEmail(email).getLoginUrl().endsWith("?")) {
                loginUrl = findWebLoginEmail(email).getLoginUrl() + "&is_web_email_login=" + findWebLoginEmail(email).getHost() + "&web_email=" + finalMailAccount + "&is_not_login=true";
            } else {
                loginUrl = findWebLoginEmail(email).getLoginUrl() + "?&is_web_email_login=" + findWebLoginEmail(email).getHost() + "&web_email=" + finalMailAccount + "&is_not_login=true";
            }


            // The callback is registered before the web view opens so that the page's result
            // reaches it.
            AppHost.setResultCallback(new JsonCallback() {
                @Override
                public void onResult(JSONObject data) {
                    // A missing result code also reads as -1 and is handled as success. In that
                    // case the Intent under RESULT_DATA_KEY must be present, and its parse data
                    // goes to onSuccess.
                    int code = data.optInt(EmailConstants.RESULT_CODE_KEY, -1);
                    if (code == -1) {
                        ErEmailRefreshImp listener = EmailLoginHelper.getInstance().getRefreshImp();
                        if (listener != null) {
                            Intent intent = (Intent)data.opt(EmailConstants.RESULT_DATA_KEY);
                            String data1 = intent.getStringExtra(EmailConstants.PARSE_SUCCESS_DATA_KEY);
                            listener.onSuccess(data1);
                            EmailLoginHelper.getInstance().setRefreshImp(null);
                        }
                    } else if (code == 159) {
                        AppHost.getHostApi().openEBankImport(context, 0);
                        EmailLoginHelper.getInstance().setRefreshImp(null);
                    } else {
                        ErEmailRefreshImp listener = EmailLoginHelper.getInstance().getRefreshImp();
                        if (listener != null) {
                            listener.onCancel(LoginState.captchaRequired);
                            EmailLoginHelper.getInstance().setRefreshImp(null);
                        }
                    }
                }
            });
            WebViewSDK.openWebView(context, loginUrl);
        } else {
            // Without web login, the add-email screen is started through ActivityResultObservable
            // and its emitted ActivityResult is handled in onNext. Errors and completion are
            // ignored.
            Intent intent = new Intent(context, ErNewMailAddActivity.class);
            intent.putExtra("is_from_list", true);
            ActivityResultObservable.of(context).start(intent).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object o) {
                    handleResult((ActivityResult<Activity>) o);
                }

                public void handleResult(ActivityResult<Activity> result) {
                    // RESULT_OK passes the parse data from the returned Intent to onSuccess. Any
                    // other result code, including backing out of the screen, gives onCancel.
                    // Either way the listener is cleared afterwards.
                    if (result.getResultCode() == Activity.RESULT_OK) {

                        ErEmailRefreshImp listener = EmailLoginHelper.getInstance().getRefreshImp();
                        if (listener != null) {
                            Intent data = result.getData();
                            String data1 = data.getStringExtra(EmailConstants.PARSE_SUCCESS_DATA_KEY);
                            listener.onSuccess(data1);
                            EmailLoginHelper.getInstance().setRefreshImp(null);
                        }
                    } else {
                        ErEmailRefreshImp listener = EmailLoginHelper.getInstance().getRefreshImp();
                        if (listener != null) {
                            listener.onCancel(LoginState.captchaRequired);
                            EmailLoginHelper.getInstance().setRefreshImp(null);
                        }
                    }
                }

            });
        }
    }

    /**
     * 添加或者修改邮箱账号
     *
     * @param context
     * @param emailAccount   邮箱地址
     * @param psw            邮箱密码或二维码密码
     * @param captcha        验证码
     * @param isNeedEbank    是否需要网银？
     * @param isShowEbankBar 是否展示网银栏？
     * @param listener
     */
    public static void openAddEmail(Activity context, String emailAccount, String psw, String captcha, boolean isNeedEbank, boolean isShowEbankBar, ErEmailRefreshImp listener) {
        //打开界面
        Intent myIntent = new Intent(context, ErNewMailAddActivity.class);
        // Values that StringUtils3.isEmpty rejects are sent as empty strings.
        myIntent.putExtra("email_name", StringUtils3.isEmpty(emailAccount) ? "" : emailAccount);
        myIntent.putExtra("is_need_ebank", isNeedEbank);
        myIntent.putExtra("psw_name", StringUtils3.isEmpty(psw) ? "" : psw);
        myIntent.putExtra("captcha_name", StringUtils3.isEmpty(captcha) ? "" : captcha);
        myIntent.putExtra("is_show_ebank", isShowEbankBar);

        // need_bind is set only when both account and password are present. The fixed placeholder
        // password for an account that is not yet bound clears both fields and sets need_bind
        // false. A NullPointerException during the lookup takes the same path, and every other
        // pair sets need_bind true.
        if (!StringUtils3.isEmpty(psw) && !StringUtils3.isEmpty(emailAccount)) {
            try {
                if (StringUtils3.isEqual(psw, "wswcxykgj") && !isExistingEmail(emailAccount)) {
                    myIntent.putExtra("psw_name", "");
                    myIntent.putExtra("email_name", "");
                    myIntent.putExtra("need_bind", false);
                } else {
                    myIntent.putExtra("need_bind", true);
                }
            } catch (NullPointerException e) {
                myIntent.putExtra("psw_name", "");
                myIntent.putExtra("email_name", "");
                myIntent.putExtra("need_bind", false);
            }
        }
        //返回到界面
        startWithListener(context, myIntent, listener);
    }

    /**
     * 自动刷新失败后修改邮箱密码或验证码的接口
     */
    public static void openAutoRefreshAddEmail(Context context, String emailAccount, String psw, String captcha) {
        //打开界面
        Intent myIntent = new Intent(HostSdkManager.getInstance().getContext(), ErNewMailAddActivity.class);
        myIntent.putExtra("email_name", StringUtils3.isEmpty(emailAccount) ? "" : emailAccount);
        myIntent.putExtra("psw_name", StringUtils3.isEmpty(psw) ? "" : psw);
        myIntent.putExtra("captcha_name", StringUtils3.isEmpty(captcha) ? "" : captcha);
        myIntent.putExtra("AUTO_REFRESH", true);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        HostSdkManager.getInstance().getContext().startActivity(myIntent);
    }


    /**
     * 解析邮箱的接口
     *
     * @param context
     * @param tid
     * @param account
     * @param listener
     */
    public static void openParseEmail(Activity context, String tid, String account, ErEmailRefreshImp listener) {
        Intent myIntent = new Intent(context, ErPraseActivity.class);
        myIntent.putExtra("key_account", account);
        myIntent.putExtra("key_tid", tid);
        myIntent.putExtra(EmailExtraKeys.directParseKey, true);
        startWithListener(context, myIntent, listener);
    }

    /**
     * The listener is stored before startActivity so the opened screen can already find it through
     * EmailLoginHelper.
     */
    public static void startWithListener(Activity context, Intent intent, ErEmailRefreshImp listener) {
        EmailLoginHelper.getInstance().setRefreshImp(listener);
        context.startActivity(intent);
    }

    /**
     * Exact match through StringUtils3.isEqual against the bound-email cache. A null list throws
     * NullPointerException in the for-each, which yields false.
     */
    public static boolean isExistingEmail(String email) {

        try {
            ArrayList<ErEmail> emails = EmailListCache.getBoundEmails();
            for (ErEmail emailInfo : emails) {
                if (StringUtils3.isEqual(emailInfo.getEmail(), email)) {
                    return true;
                }
            }
            return false;
        } catch (NullPointerException e) {
            return false;
        }

    }

    /**
     * 尝试自动登录邮箱并导入
     *
     * @param activity
     * @param account  邮箱账号
     * @param layoutId 显示位置，为0时则使用activity.add，不为0时则使用target.add(layoutId, xx)
     * @return
     */
    public static boolean tryAutoLogin(FragmentActivity activity, String account, int layoutId) {
        // Returns true only when a web login page was shown or an import request was sent. Every
        // other path records a state, and in most cases a message, then returns false.
        if (StringUtils3.isEmpty(account)) {
            return false;
        }

        final WebEmailLoginSession session = new WebEmailLoginSession(account);

        // Only states 880 and 0 let a run begin; any other state returns false with nothing
        // changed.
        if (EmailImportManager.getInstance().getImportStore().getImportState(account) != 880 && EmailImportManager.getInstance().getImportStore().getImportState(account) != 0) {
            return false;
        }
        // Set to 881 before the checks below, so a repeat call for this account is turned away by
        // the guard above until the state is 880 or 0 again.
        EmailImportManager.getInstance().getImportStore().setImportState(account, 881);

        // An account with a recorded import time ends at state 888 with a fixed message.
        if (session.hasImportStarted()) {
            EmailImportManager.getInstance().getImportStore().setImportState(account, 888);
            EmailImportManager.getInstance().getImportStore().setImportMessage(account, "\u767b\u5f55\u5df2\u5b8c\u6210");
            return false;
        }

        if (session.hasSavedCredentials()) {
            EmailImportManager.getInstance().getImportStore().setImportState(account, 882);
            EmailImportManager.getInstance().getImportStore().setImportMessage(account, "");

            if (WebEmailFinder.findWebEmail(account) != null) { //如果该邮箱支持网页登录，则走网页登录流程
                // loginFailCount is static and shared by all accounts, and it rises on each web
                // attempt. Counts 0 through 4 allow five attempts; from then on, web-capable
                // accounts end at 885 with an error message.
                if (loginFailCount < 5) {
                    loginFailCount++;
                    session.showWebLogin(activity, WebEmailFinder.findWebEmail(account), layoutId);
                    return true;
                } else {
                    EmailImportManager.getInstance().getImportStore().setImportState(account, 885);
                    EmailImportManager.getInstance().getImportStore().setImportMessage(account, "\u767b\u5f55\u51fa\u9519\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
                }
                return false;
            } else {
                // Non-web accounts import directly. true is returned at once, and startImport sets
                // 886 or 885 when the response arrives.
                session.startImport();
                return true;
            }
        } else {
            // An account without saved credentials ends at 889 with an error message.
            EmailImportManager.getInstance().getImportStore().setImportState(account, 889);
            EmailImportManager.getInstance().getImportStore().setImportMessage(account, "\u767b\u5f55\u51fa\u9519\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
        }
        return false;
    }

    public static void stopLogin(String account) {
        if (StringUtils3.isEmpty(account)) {
            return;
        }
        EmailImportManager.getInstance().getImportStore().clearPendingState(account);
    }

    public static int loginFailCount;


}
