/*
 * Carries one email account through auto-login. It first checks cached data for whether an import
 * already happened and whether credentials were saved. It then either sends an import request with
 * a placeholder password or embeds a web login page in a fragment. Outcomes of the import request
 * are written into EmailImportManager's import store as states and messages. The web path writes
 * per-account temporary credentials to PreferenceCache before the fragment is added.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.lanrovan.webview.app.WacWebViewFragment;
import com.lanrovan.android.sdkemaillogin.data.ErEmail;
import com.lanrovan.android.sdkemaillogin.data.ErWebEmail;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代表一个邮箱的登录流程，包括webview登录和导入两个动作
 */

public class WebEmailLoginSession {
    /**
     * Fragments are tagged with this prefix plus the account, giving one tag per account.
     */
    private final String fragmentTagPrefix = "tag_email_";

    String account;

    public WebEmailLoginSession(String account) {
        this.account = account;
    }

    /**
     * 判断该账号是否记录过导入时间，即流水是否已经导入
     * @return
     */
    public boolean hasImportStarted() {
        // Any non-empty value stored under the account followed by "time" counts as started.
        return !TextUtils.isEmpty(PreferenceCache.get(account + "time", ""));
    }

    /**
     * 判断用户是否保存过账户信息，用于组件启动时登录邮箱
     * @return
     */
    public boolean hasSavedCredentials() {
        ArrayList<ErEmail> emailList = EmailListCache.getBoundEmails();
        if (emailList == null) {
            return false;
        }

        // Accounts are matched ignoring case, and only the first matching bound email is checked.
        // Web-capable accounts need a non-empty pwd field in the JSON stored under
        // WEB_FOREVER_OTHER_PWD plus the account, and an unparsable value gives false. Other
        // accounts rely on the email's isAutoRefresh flag.
        for (ErEmail email : emailList) {
            if (account.equalsIgnoreCase(email.getEmail())) {
                ErWebEmail erEmail = WebEmailFinder.findWebEmail(account);
                if (erEmail != null) {
                    try {
                        return !TextUtils.isEmpty(new JSONObject(PreferenceCache.get("WEB_FOREVER_OTHER_PWD" + account, "")).optString("pwd")); //弱判断
                    } catch (JSONException e) {
                        return false;
                    }
                } else {
                    return email.isAutoRefresh();
                }
            }
        }

        return false;
    }

    /**
     * 用临时密码登录邮箱，成功后记录导入的tid
     */
    public void startImport() {
        EmailRemoteApi.getInstance().loginMail(account, "wswcxykgj", null, true, new Response.Listener<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse response) {
                ResponseStatus2 status = ResponseParser2.parseStatus(response.getJson());
                // Success stores state 886 with the response's tid in the message slot. A missing
                // or failed status gives 885 with an error message.
                if (status != null && status.isSuccess()) {
                    EmailImportManager.getInstance().getImportStore().setImportStateWithMessage(account, 886, response.getJson().optString("tid"));
                } else {
                    EmailImportManager.getInstance().getImportStore().setImportState(account, 885);
                    EmailImportManager.getInstance().getImportStore().setImportMessage(account, "\u5bfc\u5165\u51fa\u9519\uff0c\u8bf7\u91cd\u8bd5");
                }
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                // Transport errors end the same way as a failed status.
                EmailImportManager.getInstance().getImportStore().setImportState(account, 885);
                EmailImportManager.getInstance().getImportStore().setImportMessage(account, "\u5bfc\u5165\u51fa\u9519\uff0c\u8bf7\u91cd\u8bd5");
            }
        });
    }

    /**
     * 显示网页进行登录
     * @param target
     * @param webEmail
     * @param layoutId
     */
    public void showWebLogin(FragmentActivity target, ErWebEmail webEmail, int layoutId) {
        createLoginFragment(target, account, webEmail, layoutId);
    }

    /**
     * 创建登录网页的fragment
     *
     * @param context     上下文
     * @param fragmentTag 对应的fragment标识
     * @param layoutId    指定的父布局（注：ContentView）
     * @return 返回创建的登录Fragment
     */
    private WacWebViewFragment createLoginFragment(FragmentActivity context, String fragmentTag, ErWebEmail webEmail, int layoutId) {

        // A null activity yields null, and nothing is added.
        if (context == null) {
            return null;
        }
        FragmentManager fragmentManager = context.getSupportFragmentManager();
        // An existing fragment with the same tag is removed first, so a repeat call replaces the
        // account's login page instead of stacking another. commitAllowingStateLoss keeps these
        // commits from throwing after the activity has saved its state.
        WacWebViewFragment fragment = (WacWebViewFragment) fragmentManager.findFragmentByTag(fragmentTagPrefix + fragmentTag);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        FragmentManager fragmentManager1 = context.getSupportFragmentManager();

        WacWebViewFragment loginFragment = new WacWebViewFragment();

        Bundle initBundle = new Bundle();

        // These placeholder credentials are stored per account under WEB_TEMP_OTHER_PWD plus the
        // account, unlike the single shared key that loginWithEmail writes.
        JSONObject temp = new JSONObject();
        try {
            temp.put("account", fragmentTag);
            temp.put("pwd", "wswcxykgj");
        } catch (JSONException e) {


        }
        //临时密码登录，使用临时密码的key
        PreferenceCache.put("WEB_TEMP_OTHER_PWD" + fragmentTag, temp.toString());

        // Parameters are joined with "&" and no "?" is added. URL "L?" and host "h" give
        // "L?&is_web_email_login=h&is_web_email_login_from_fragment=1&web_email=" followed by the
        // account.
        initBundle.putString("from_url", webEmail.getLoginUrl() + "&is_web_email_login=" + webEmail.getHost() + "&is_web_email_login_from_fragment=1" + "&web_email=" + fragmentTag);

        loginFragment.setArguments(initBundle);

        // A nonzero layoutId places the page in that container; 0 adds it without a container
        // view.
        if (layoutId != 0) {
            fragmentManager1.beginTransaction().add(layoutId, loginFragment, fragmentTagPrefix + fragmentTag).commitAllowingStateLoss();
        } else {
            fragmentManager1.beginTransaction().add(loginFragment, fragmentTagPrefix + fragmentTag).commitAllowingStateLoss();

        }

        return loginFragment;
    }


}
