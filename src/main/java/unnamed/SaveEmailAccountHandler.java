package unnamed;

import android.net.Uri;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.bridge.JsResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveEmailAccountHandler implements JsCallHandler
{
    public static String TEMP_ACCOUNT_KEY = "WEB_EMAIL_TEMP_ACCOUNT";
    public static String TEMP_ACCOUNT_EMAIL_KEY = "WEB_EMAIL_TEMP_ACCOUNT_EMAIL";
    @Override
    public void handle(WacWebViewContext wacWebViewContext, JSONObject jsonObject, JsResponseCallback jsResponseCallback)
    {
        Uri currentUri = Uri.parse(wacWebViewContext.getWebView().getOriginalUrl());
        String defaultEmail = currentUri.getQueryParameter("web_email");
        String account;
        if (StringUtils3.isEmpty(jsonObject.optString("account")))
            account = (String) wacWebViewContext.getDataStore().get(TEMP_ACCOUNT_EMAIL_KEY);
        else account = jsonObject.optString("account");
        if (!StringUtils3.isEmpty(account)) defaultEmail = account;
        JSONObject temp = new JSONObject();
        try
        {
            temp = new JSONObject(wacWebViewContext.getDataStore().getString(TEMP_ACCOUNT_KEY + defaultEmail, ""));
        }
        catch (JSONException e)
        {
            temp = new JSONObject();
        }
        String pwd, safeCode;
        if (StringUtils3.isEmpty(jsonObject.optString("pwd")))
            pwd = temp.optString("pwd");
        else pwd = jsonObject.optString("pwd");
        if (StringUtils3.isEmpty(jsonObject.optString("safeCode")))
            safeCode = temp.optString("safeCode");
        else safeCode = jsonObject.optString("safeCode");
        JSONObject jsonObject1 = new JSONObject();
        try
        {
            jsonObject1.put("account", defaultEmail);
            jsonObject1.put("pwd", pwd);
            jsonObject1.put("safeCode", safeCode);
        }
        catch (JSONException e)
        {

        }
        wacWebViewContext.getDataStore().put(TEMP_ACCOUNT_KEY + defaultEmail, jsonObject1.toString());
        wacWebViewContext.getDataStore().put(TEMP_ACCOUNT_EMAIL_KEY, defaultEmail);
        jsResponseCallback.callback("保存成功");
    }
}
