/*
 * Repository for bound emails. Unbind requests go to the EmailRemoteApi singleton, reads go
 * through EmailListCache, and saves write the raw JSON to PreferenceCache.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.lanrovan.android.sdkemaillogin.data.ErEmail;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;

public class DefaultEmailRepository implements BoundEmailContract.Repository {
    @Override
    public void unbindEmail(
        Context context,
        String name,
        Response.Listener<ResponseStatus2> successListener,
        WacErrorListener errorListener) {
        // The error wrapper lets errorListener be null: errors are then dropped. successListener
        // is passed on unchanged.
        EmailRemoteApi.getInstance()
            .unbindMail(name, successListener, new WacErrorListener() {
                @Override
                public void onErrorResponse(WacError error) {
                    if (errorListener != null) {
                        errorListener.onErrorResponse(error);
                    }
                }
            });
    }

    @Override
    public ArrayList<ErEmail> getBoundEmails() {
        return EmailListCache.getBoundEmails();
    }

    @Override
    public void saveBoundEmails(String json) {
        // Saves go straight to PreferenceCache under "bound_email_json", while getBoundEmails
        // reads through EmailListCache.
        PreferenceCache.put("bound_email_json", json);
    }
}
