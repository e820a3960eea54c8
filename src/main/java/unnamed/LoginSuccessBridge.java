/*
 * Base login callback that runs follow-up work after a successful sign-in. On success it first
 * calls the subclass hook, then asks the card API for the account's auto-refresh settings and
 * stores them, clears the bind-card prompt flag in the app profile, and shows a short toast.
 * Cancel does nothing unless a subclass overrides it.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.lanrovan.android.ccmloginregister.bridge.CcmLoginBridge;
import com.lanrovan.creditcardmgr.app.ApplicationLike;
import com.lanrovan.creditcardmgr.vo.RefreshCardSetting;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

public abstract class LoginSuccessBridge implements CcmLoginBridge {
    /**
     * Stays null when the no-argument constructor is used, yet onSuccess still passes it to
     * CreditCardApi.getInstance.
     */
    protected Context loginContext;

    public LoginSuccessBridge(Context context) {
        this.loginContext = context;
    }

    public LoginSuccessBridge() {
    }

    @Override
    public void onSuccess() {
        // The subclass hook runs before the settings request is sent and before the profile flag
        // is cleared, so its work starts without waiting for the network reply.
        onLoginReady();
        CreditCardApi.getInstance(loginContext).getRefreshSetting(new Response.Listener<RefreshCardSetting>() {
            @Override
            public void onResponse(RefreshCardSetting response) {
                applyRefreshSetting(response);
            }

            public void applyRefreshSetting(RefreshCardSetting setting) {
                // Only a successful reply writes these two keys; each holds the matching flag from
                // the response.
                MmkvStoreManager.getInstance().getDefaultStore().putBoolean("ebankAutoUpdateOpen", setting.isEbankAutoRefresh());
                MmkvStoreManager.getInstance().getDefaultStore().putBoolean("emailAutoUpdateOpen", setting.isEmailAutoRefresh());
            }
        }, new WacErrorListener() {
            // Errors are ignored, so both stored auto-refresh flags keep whatever values they had
            // before.
            @Override
            public void onErrorResponse(WacError error) {

            }
        });
        // Written with apply(), which stores the change in the background rather than blocking the
        // caller.
        ApplicationLike.getInstance().getAppProfile()
                .edit()
                .putBoolean("show_need_bind_card", false)
                .apply();
        Toast.makeText(AppGlobals.getContext(), "登录成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * 抽象方法给子类去实现
     */
    protected abstract void onLoginReady();

    @Override
    public void onCancel() {
        // do nothing
    }
}
