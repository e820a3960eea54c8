/*
 * A stateless wrapper that forwards parse-status and email-status queries by account name to the
 * EmailRemoteApi singleton, with the caller's listeners passed on unchanged, so any instance
 * behaves the same.
 */
package unnamed;

import com.android.volley.Response;
import com.lanrovan.android.sdkemaillogin.data.EmailStatus;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

public class EmailImportApi {

    public EmailImportApi() {
    }

    public void getParseStatus(
        String name,
        Response.Listener<ParseStatus> successListener,
        WacErrorListener errorListener) {
        EmailRemoteApi.getInstance()
            .queryParseStatus(name, successListener, errorListener);
    }

    public void getEmailStatus(
        String name,
        Response.Listener<EmailStatus> successListener,
        WacErrorListener errorListener) {
        EmailRemoteApi.getInstance()
            .queryEmailStatus(name, successListener, errorListener);
    }

}
