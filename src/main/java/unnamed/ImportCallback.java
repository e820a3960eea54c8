/*
 * Host-supplied callback covering session and email-refresh hooks. Opening bank import routes a
 * fixed deep link through handleUrl, ignoring sourceType and a null activity; email refresh
 * requests are passed on to the abstract onEmailRefresh.
 */
package unnamed;

import android.app.Activity;

import com.lanrovan.android.sdkemaillogin.bridge.ErEmailRefreshCallBackImp;

/**
 * 宿主注入的回调
 *
 */
public abstract class ImportCallback implements SessionHandler, ErEmailRefreshCallBackImp {

    @Override
    public void openEBankImport(Activity activity, int sourceType) {
        if (activity == null) {
            return;
        }
        handleUrl(activity, "creditcardmanager://combineimport?need_bindcard=0");
    }

    public void refreshEmail(Activity host, long lastTimeMillis) {
        onEmailRefresh(host, lastTimeMillis);
    }

    public abstract void onEmailRefresh(Activity host, long lastTimeMillis);
}
