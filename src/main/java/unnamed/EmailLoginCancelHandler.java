package unnamed;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.bridge.JsResponseCallback;

import org.json.JSONObject;

public class EmailLoginCancelHandler implements JsCallHandler
{
    @Override
    public void handle(WacWebViewContext wacWebViewContext, JSONObject jsonObject, JsResponseCallback jsResponseCallback)
    {

        String email;
        Uri uri = Uri.parse(wacWebViewContext.getWebView().getOriginalUrl());
        if (TextUtils.isEmpty(wacWebViewContext.getDataStore().getString(SaveEmailAccountHandler.TEMP_ACCOUNT_EMAIL_KEY, "")))
        {
            email = uri.getQueryParameter("web_email");
        }
        else
        {
            email = wacWebViewContext.getDataStore().getString(SaveEmailAccountHandler.TEMP_ACCOUNT_EMAIL_KEY, "");
        }
        if (!TextUtils.isEmpty(uri.getQueryParameter("is_web_email_login_from_fragment")))
        {
            try
            {
                Fragment fragment = ((FragmentActivity) wacWebViewContext.getHost().getAndroidContext()).getSupportFragmentManager().
                    findFragmentByTag("tag_email_" + email);
                if (fragment == null)
                {
                    return;
                }
                ((FragmentActivity) wacWebViewContext.getHost().getAndroidContext()).
                    getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                wacWebViewContext.getHost().dismissLoadingDialog();
                EmailImportManager.getInstance().getImportStore().setImportState(email, 885);
                EmailImportManager.getInstance().getImportStore().setImportMessage(email, jsonObject.optString("msg"));
                EmailLoginHelper2.loginFailCount--;
            }
            catch (Exception e)
            {
            }
        }
    }

}
