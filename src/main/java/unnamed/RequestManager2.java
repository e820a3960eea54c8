package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.lanrovan.creditcardmgr.vo.VersionItem;

import org.json.JSONObject;

/**
 * The app's remote client: one Volley queue for the process. Requests are tagged with the page
 * that sent them, so a closing page can cancel its own.
 */
public class RequestManager2 {
    private static RequestManager2 instance;
    private final RequestQueue queue;

    private RequestManager2(Context context) {
        queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized RequestManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager2(context);
        }
        return instance;
    }

    public <T> Request<T> enqueue(Request<T> request) {
        return queue.add(request);
    }

    /** The headers the app's pages are loaded with: app version, platform, channel and the signed-in user's token. */
    public java.util.Map<String, String> getHeaders() {
        java.util.Map<String, String> headers = new java.util.HashMap<String, String>();
        HostSdkManager host = HostSdkManager.getInstance();
        headers.put("X-Appver", host.getChannel());
        headers.put("X-Platform", String.valueOf(host.getVersionCode()));
        headers.put("X-Mc", host.getVersionName());
        headers.put("X-Access-Token", AccountSession.getInstance().getToken());
        return headers;
    }

    public void cancelRequests(final Object tag) {
        queue.cancelAll(tag);
    }

    /**
     * Drops every pending request, e.g. when the user data is cleared.
     */
    public void reset() {
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    /**
     * Asks the server for the newest version (data: {"version", "descr", "url", ...}); a good
     * answer is also saved, where VersionItem.getNewestVersion reads it.
     */
    public static void checkVersion(final ResultListener<VersionItem> listener) {
        getInstance(AppGlobals.getContext()).enqueue(new JsonObjectRequest(Request.Method.GET,
                WebUrls.appSecret + "/cd/version/newest", (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject data = response.optJSONObject("data");
                        if (data == null) {
                            listener.onResult(false, null, response.optString("error"));
                            return;
                        }
                        VersionItem item = new Gson().fromJson(data.toString(), VersionItem.class);
                        item.parseDataSucceed();
                        listener.onResult(true, item, null);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onResult(false, null, error.getMessage());
                    }
                }));
    }
}
