/*
 * Reads and refreshes email lists stored as JSON text in PreferenceCache. Both getters parse the
 * cached string into a typed list using a TypeToken, and return null if any step fails.
 * refreshWebEmailList fetches the mail config from the server asynchronously and writes its email
 * list back to the cache.
 */
package unnamed;

import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.lanrovan.android.sdkemaillogin.R;
import com.lanrovan.android.sdkemaillogin.data.ErEmail;
import com.lanrovan.android.sdkemaillogin.data.ErSupportEmail;
import com.lanrovan.android.sdkemaillogin.data.ErWebEmail;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class EmailListCache {
    public static ArrayList<ErSupportEmail> getSupportEmails() {
        ArrayList<ErSupportEmail> supportEmails = null;
        try {
            // If the key is absent or expired, this falls back to JSON bundled as a string
            // resource.
            String jsonString = PreferenceCache.get("web_email_list_1",
                    HostSdkManager.getInstance().getContext().getString(R.string.er_support_emails));
            // The anonymous TypeToken subclass keeps the generic element type, which a plain class
            // literal would lose.
            Type collectionType = new TypeToken<ArrayList<ErSupportEmail>>() {
            }.getType();
            JsonParser parser = new JsonParser();
            supportEmails = parser.fromJson(jsonString, collectionType);
        } catch (Exception e) {

        }
        // Any failure, such as a missing context or malformed JSON, leaves null here. Callers must
        // therefore handle null as well as an empty list.
        return supportEmails;
    }

    public static ArrayList<ErEmail> getBoundEmails() {
        ArrayList<ErEmail> emails = null;
        try {
            // Falls back to an empty string when no bound email list has been cached.
            String jsonString = PreferenceCache.get("bound_email_json", "");
            Type collectionType = new TypeToken<ArrayList<ErEmail>>() {
            }.getType();
            JsonParser parser = new JsonParser();
            emails = parser.fromJson(jsonString, collectionType);
        } catch (Exception e) {

        }
        return emails;
    }

    public static void refreshWebEmailList() {
        // Returns at once; the cache changes only when the response arrives.
        EmailRemoteApi.getInstance().getMailConfig(new Response.Listener<WebEmailList>() {
                                                       @Override
                                                       public void onResponse(WebEmailList response) {
                                                           cacheWebEmails(response);
                                                       }

                                                       public void cacheWebEmails(WebEmailList webEmails) {
                                                           ArrayList<ErWebEmail> emails = webEmails.getEmails();
                                                           // An empty list is not written, so the previously
                                                           // cached value stays in place.
                                                           if (!CollectionUtils.isEmpty(emails)) {
                                                               JsonParser parser = new JsonParser();
                                                               String json = parser.toJson(emails);
                                                               PreferenceCache.put("web_email_list", json);
                                                           }
                                                       }
                                                   },
                new WacErrorListener() {
                    // Errors are ignored, and the cache keeps its old contents.
                    @Override
                    public void onErrorResponse(WacError errorResponse) {
                    }
                });
    }
}
