/*
 * Forwards each ErEmailRefreshCallBackImp call to a delegate set later through setDelegate. Until
 * one is set, or after null is set, every call does nothing, so the proxy can be handed out before
 * the real callback exists and the callback can be swapped without touching those that hold the
 * proxy.
 */
package unnamed;

import android.app.Activity;

import com.lanrovan.android.sdkemaillogin.bridge.ErEmailRefreshCallBackImp;

public class EmailRefreshCallbackProxy implements ErEmailRefreshCallBackImp {
    /**
     * Read again on each call, so a replacement takes effect from the next call.
     */
    private ErEmailRefreshCallBackImp delegate;

    public void setDelegate(ErEmailRefreshCallBackImp delegate) {
        this.delegate = delegate;
    }

    @Override
    public void handleUrl(Activity activity, String url) {
        if(delegate != null){
            delegate.handleUrl(activity, url);
        }
    }

    @Override
    public void openFeedBack(Activity activity) {
        if(delegate != null){
            delegate.openFeedBack(activity);
        }
    }

    @Override
    public void openSecurityStatement(Activity activity) {
        if(delegate != null){
            delegate.openSecurityStatement(activity);
        }
    }

    @Override
    public void openEBankImport(Activity activity, int emailStatus) {
        if(delegate != null){
            delegate.openEBankImport(activity, emailStatus);
        }
    }

    @Override
    public void parseCancel(String acct) {
        if(delegate != null){
            delegate.parseCancel(acct);
        }
    }

    @Override
    public void parseFinished(String login, String mail, String result) {
        if(delegate != null){
            delegate.parseFinished(login, mail, result);
        }
    }
}
