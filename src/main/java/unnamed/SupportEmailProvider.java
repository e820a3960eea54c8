/*
 * Provides the supported email list, the message shown for an unsupported address, and the mail
 * login call. The list is taken from EmailListCache on first use and kept for the life of this
 * instance.
 */
package unnamed;

import com.android.volley.Response;
import com.lanrovan.android.sdkemaillogin.R;
import com.lanrovan.android.sdkemaillogin.data.ErSupportEmail;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.List;

public class SupportEmailProvider {

    private List<ErSupportEmail> supportEmails;

    public SupportEmailProvider() {
    }

    public List<ErSupportEmail> getSupportEmails() {
        // Fetched only on the first call, so later refreshes of EmailListCache are not seen by
        // this instance; a null result is fetched again on the next call.
        if (supportEmails == null) {
            supportEmails = EmailListCache.getSupportEmails();
        }
        return supportEmails;
    }

    /**
     * Resolved through HostSdkManager's context on every call, so it follows that context's
     * current language.
     */
    public String getNotSupportMessage() {
        return HostSdkManager.getInstance()
            .getContext()
            .getResources()
            .getString(R.string.er_import_email_not_support);
    }

    public void loginMail(
        String emailAccount,
        String password,
        String otpCode,
        boolean promptText,
        Response.Listener<LoginResponse> successListener,
        WacErrorListener errorListener) {
        // An otpCode that StringUtils3.isEmpty reports as empty is sent as null; the cast to
        // CharSequence selects that overload.
        EmailRemoteApi.getInstance()
            .loginMail(emailAccount, password,
                StringUtils3.isEmpty((CharSequence) otpCode) ? null : otpCode, promptText,
                successListener, errorListener);
    }

}
