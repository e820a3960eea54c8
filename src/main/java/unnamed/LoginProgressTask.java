package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.app.activity.EmailParseActivity;
import com.lanrovan.creditcardmgr.mode.helper.ResponseParser;
import com.lanrovan.creditcardmgr.mode.remote.result.ResponseStatus;
import com.lanrovan.creditcardmgr.vo.ListData.JSONObject;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

/**
 * The waiting dialog of a sign-in for a mailbox's account. Made with the mailbox (email, password
 * and the key the card service gave for it), it is also the login screen's bridge: once the user
 * has signed in the mailbox is bound to that account and its parse screen opens.
 */
public class LoginProgressTask extends ProgressTask {
    private final Activity host;
    private String email;
    private String password;
    private String cookieKey;

    public LoginProgressTask(Object owner, final Activity host) {
        super(host);
        this.host = host;
        host.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialogHelper.showLoading(host);
            }
        });
    }

    public LoginProgressTask(Object owner, Activity host, String email, String password, String cookieKey) {
        super(host);
        this.host = host;
        this.email = email;
        this.password = password;
        this.cookieKey = cookieKey;
    }

    public void dismiss() {
        host.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialogHelper.dismissLoading(host);
            }
        });
    }

    @Override
    protected void onBindCardRequired() {
        CreditCardApi.getInstance(host).validateEmail(email, password, cookieKey, null, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                ResponseStatus status = ResponseParser.parseStatus(((JSONObject) response).getJsonObject());
                if (status == null || !status.isSuccess()) {
                    AppContext.showToast(status == null ? "" : status.message);
                    return;
                }
                Intent intent = new Intent(host, EmailParseActivity.class);
                intent.putExtra("is_new_account", false);
                intent.putExtra("key_email", email);
                host.startActivity(intent);
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                ErrorHandler.handle(host, error);
            }
        });
    }

    @Override
    public void onBindCancelled() {
    }
}
