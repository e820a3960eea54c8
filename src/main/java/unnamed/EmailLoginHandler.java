package unnamed;

import rx.Subscriber;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.bridge.JsResponseCallback;
import com.lanrovan.android.sdkemaillogin.activity.ErPraseActivity;
import com.lanrovan.android.sdkemaillogin.data.ErClawerEmail;
import com.lanrovan.android.sdkemaillogin.data.ErMailCookie;
import com.lanrovan.android.sdkemaillogin.data.ErWebEmail;
import com.lanrovan.android.sdkemaillogin.data.ListData.ErJsonString;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailLoginHandler implements JsCallHandler
{
    int loginInProgress = 0;

    @Override
    public void handle(final WacWebViewContext wacWebViewContext, JSONObject jsonObject, final JsResponseCallback jsResponseCallback)
    {
        if (loginInProgress != 0)
        {
            return;
        }
        final ErMailCookie cookie = new ErMailCookie();
        cookie.cookie = getCookies(jsonObject.optString("url"));
        cookie.url = jsonObject.optString("url");
        Uri uri = Uri.parse(wacWebViewContext.getWebView().getOriginalUrl());
        String email;
        if (TextUtils.isEmpty(wacWebViewContext.getDataStore().getString(SaveEmailAccountHandler.TEMP_ACCOUNT_EMAIL_KEY, "")))
        {
            email = uri.getQueryParameter("web_email");
        }
        else
        {
            email = wacWebViewContext.getDataStore().getString(SaveEmailAccountHandler.TEMP_ACCOUNT_EMAIL_KEY, "");
        }
        JSONObject account;
        try
        {
            account = new JSONObject(wacWebViewContext.getDataStore().getString(SaveEmailAccountHandler.TEMP_ACCOUNT_KEY + email, ""));
        }
        catch (JSONException e)
        {
            account = new JSONObject();
        }
        cookie.pwd = account.optString("pwd");
        cookie.email = email;
        cookie.otherPwd = account.optString("safeCode");
        PreferenceCache.put("WEB_FOREVER_OTHER_PWD" + email, account.toString());
        if (TextUtils.isEmpty(uri.getQueryParameter("is_web_email_login_from_fragment")))
            loginInProgress++;
        wacWebViewContext.getHost().showLoading("正在加载中");
        try
        {
            if (!((ErWebEmail) wacWebViewContext.getDataStore().get(WebEmailLoginInterceptor.EMAIL_STORE_KEY)).isUseMailLoginV2())
            {
                EmailRemoteApi.getInstance().loginMailByClient(cookie, new Response.Listener()
                {
                    @Override
                    public void onResponse(Object response)
                    {
                        handleStatus((ResponseStatus2) response);
                    }

                    public void handleStatus(ResponseStatus2 response)
                    {
                        onLoginSuccess(wacWebViewContext, response.tid, cookie.email);
                    }

                }, new WacErrorListener()
                {
                    @Override
                    public void onErrorResponse(WacError error)
                    {
                        onLoginFailure(wacWebViewContext, error, cookie.email);
                    }
                });
            }
            else
            {
                ErClawerEmail mail = new ErClawerEmail();
                mail.mail = cookie.email;
                mail.cookie = cookie.cookie;
                mail.mainUrl = cookie.url;
                mail.password = cookie.pwd;
                EmailRemoteApi.getInstance().crawlerLogin(mail, new Response.Listener()
                {
                    @Override
                    public void onResponse(Object response)
                    {
                        handleJsonString((ErJsonString) response);
                    }

                    public void handleJsonString(ErJsonString result)
                    {
                        onLoginSuccess(wacWebViewContext, result.getString(), cookie.email);
                    }

                }, new WacErrorListener()
                {
                    @Override
                    public void onErrorResponse(WacError error)
                    {
                        onLoginFailure(wacWebViewContext, error, cookie.email);
                    }
                });
            }
        }
        catch (NullPointerException e)
        {
            loginInProgress = 0;
            wacWebViewContext.getHost().dismissLoadingDialog();
        }
        jsResponseCallback.callback(getCookies(wacWebViewContext.getWebView().getCurrentUrl()));
    }

    private String getCookies(String url)
    {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        //判断是否有Cookie
        if (cookieManager.hasCookies()) {
            return cookieManager.getCookie(url);
        } else {
            return null;
        }
    }

    public void onLoginSuccess(final WacWebViewContext wacWebViewContext, final String response, String emailAcount)
    {
        if (wacWebViewContext.getHost().getAndroidContext().isFinishing())
        {
            loginInProgress = 0;
            return;
        }
        PreferenceCache.put("now_tid", response);
        try
        {
            String email = "@" + emailAcount.split("@")[1];
            HashMap<String, String> param = new HashMap<>();
            param.put("emailType", email);
            EventTracker2.logEventWithParams("VALIDATE_EMAIL_SUCCESS", param);
        }
        catch (Exception e)
        {

        }
        EmailImportManager.getInstance().getImportStore().setImportStateWithMessage(emailAcount, 886, response);
        Uri originUri = Uri.parse(wacWebViewContext.getWebView().getOriginalUrl());

        if (!TextUtils.isEmpty(originUri.getQueryParameter("is_web_email_login_from_fragment")))
        {
            loginInProgress = 0;
            try
            {
                Fragment fragment = ((FragmentActivity) wacWebViewContext.getHost().getAndroidContext()).getSupportFragmentManager().
                    findFragmentByTag("tag_email_" + emailAcount);
                if (fragment == null)
                {
                    return;
                }
                ((FragmentActivity) wacWebViewContext.getHost().getAndroidContext()).
                    getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                wacWebViewContext.getHost().dismissLoadingDialog();
                EmailLoginHelper2.loginFailCount--;
            }
            catch (Exception e)
            {
            }
        }
        else
        {
            final Intent intent = new Intent(wacWebViewContext.getHost().getAndroidContext(), ErPraseActivity.class);
            intent.putExtra("key_account", emailAcount);
            intent.putExtra("key_tid", AppHost.getTid());

            ActivityResultObservable.of(wacWebViewContext.getHost().getAndroidContext()).start(intent).subscribe(new Subscriber()
            {
                @Override
                public void onNext(Object activityResult)
                {
                    handleResult((ActivityResult<Activity>) activityResult);
                }

                @Override
                public void onCompleted()
                {
                    loginInProgress = 0;
                }

                @Override
                public void onError(Throwable e)
                {
                    loginInProgress = 0;
                }

                public void handleResult(ActivityResult<Activity> result)
                {
                    loginInProgress = 0;
                    wacWebViewContext.getHost().getAndroidContext().setResult(result.getResultCode(), result.getData());
                    wacWebViewContext.getHost().getAndroidContext().finish();
                    wacWebViewContext.getHost().dismissLoadingDialog();
                    JSONObject callBack = new JSONObject();
                    try
                    {
                        if (result.getData() == null)
                            callBack.put(EmailConstants.RESULT_DATA_KEY, new Intent());
                        else callBack.put(EmailConstants.RESULT_DATA_KEY, result.getData());
                        callBack.put(EmailConstants.RESULT_CODE_KEY, result.getResultCode());
                        AppHost.getResultCallback().onResult(callBack);
                        AppHost.setResultCallback(null);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void onLoginFailure(WacWebViewContext wacWebViewContext, WacError error, String emailAccount)
    {

        loginInProgress = 0;
        Uri originUri = Uri.parse(wacWebViewContext.getWebView().getOriginalUrl());
        Analytics2.track("VALIDATE_EMAIL_FAILURE");
        if (!TextUtils.isEmpty(originUri.getQueryParameter("is_web_email_login_from_fragment")))
        {
            try
            {
                Fragment fragment = ((FragmentActivity) wacWebViewContext.getHost().getAndroidContext()).getSupportFragmentManager().
                    findFragmentByTag("tag_email_" + emailAccount);
                if (fragment == null)
                {
                    wacWebViewContext.getHost().dismissLoadingDialog();
                    return;
                }
                ((FragmentActivity) wacWebViewContext.getHost().getAndroidContext()).
                    getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                EmailLoginHelper2.loginFailCount--;
            }
            catch (NullPointerException e)
            {

            }
        }
        else
        {
            wacWebViewContext.getHost().getAndroidContext().finish();
            Toast.makeText(wacWebViewContext.getHost().getAndroidContext(), error.getErrMsg(), Toast.LENGTH_LONG).show();
        }
        wacWebViewContext.getHost().dismissLoadingDialog();
    }

}
