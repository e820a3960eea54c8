package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.bridge.JsResponseCallback;
import com.lanrovan.android.sdkemaillogin.data.ErWebEmail;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailLoginInfoHandler implements JsCallHandler
{
    @Override
    public void handle(WacWebViewContext wacWebViewContext, JSONObject jsonObject, JsResponseCallback jsResponseCallback)
    {
        ErWebEmail emailModel = (ErWebEmail) wacWebViewContext.getDataStore().get(WebEmailLoginInterceptor.EMAIL_STORE_KEY);
        Uri url = Uri.parse(wacWebViewContext.getWebView().getOriginalUrl());
        String defaultEmail = url.getQueryParameter("web_email");
        String account;
        if (StringUtils3.isEmpty(jsonObject.optString("account")))
            account = (String) wacWebViewContext.getDataStore().get(SaveEmailAccountHandler.TEMP_ACCOUNT_EMAIL_KEY);
        else account = jsonObject.optString("account");
        if (StringUtils3.isEmpty(account)) account = defaultEmail;
        String isNotLogin;
        if (TextUtils.isEmpty(url.getQueryParameter("is_not_login")))
        {
            isNotLogin = "false";
        }
        else isNotLogin = url.getQueryParameter("is_not_login");
        //获取临时密码
        JSONObject temp;
        try
        {
            temp = new JSONObject(PreferenceCache.get("WEB_TEMP_OTHER_PWD" + account, ""));
        }
        catch (JSONException e)
        {
            temp = new JSONObject();
        }
        String temPwd = temp.optString("pwd");
        String temSafeCode = temp.optString("safeCode");

        //获取上次保存的密码
        JSONObject oldPwdJson;
        try
        {
            oldPwdJson = new JSONObject(PreferenceCache.get("WEB_FOREVER_OTHER_PWD" + account, ""));
        }
        catch (JSONException e)
        {
            oldPwdJson = new JSONObject();
        }
        String oldPwd = oldPwdJson.optString("pwd");
        String olDSafeCode = oldPwdJson.optString("safeCode");

        String usePwd, useSaveCode;
        if (!TextUtils.isEmpty(temPwd) && !temPwd.equals("wswcxykgj"))
        {
            //使用最近一次登陆用过的密码
            usePwd = temPwd;
        }
        else
        {
            //没有用过密码的时候，使用保存过的密码
            usePwd = oldPwd;
        }

        if (!TextUtils.isEmpty(temSafeCode) && !temSafeCode.equals("wswcxykgj"))
        {
            //使用最近一次登陆用过的授权码
            useSaveCode = temSafeCode;
        }
        else
        {
            //没有授权码的时候，使用上次保存的授权码
            useSaveCode = olDSafeCode;
        }
        if (StringUtils3.isEmpty(account) || StringUtils3.equals(account, "null"))
            account = "";
        // 脚本需要的信息
        String data = "{\"email\":" + JSONObject.quote(account) + ",\"password\":" + JSONObject.quote(usePwd) + "," + "\"safeCode\":" + JSONObject.quote(useSaveCode) + ",\"isNotLogin\":" + isNotLogin + "}";

        String currentHost = Uri.parse(wacWebViewContext.getWebView().getCurrentUrl()).getHost();
        if (currentHost != null && currentHost.contains(emailModel.getHost()))
            jsResponseCallback.callback(data);
        else jsResponseCallback.callback("{\"email\":\"\",\"password\":\"\",\"isNotLogin\":" + isNotLogin + "}");
    }
}
