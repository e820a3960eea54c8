/*
 * Fetches service window data over HTTP with Volley and reports the outcome to a Handler. execute
 * builds the URL from the bridge's base URL and from the path and query a subclass supplies, adds
 * the token header, and queues a JSON request. A response is parsed into ServiceWindowData and
 * saved to the caches, and then the handler gets what 10001. A parse or save failure sends 10000
 * with the exception message. A network failure or a null response sends 10002 with a message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanrovan.lib.wacvolley.VolleyTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务窗数据加载
 */
public abstract class  ServiceWindowLoader {
    /**
     * Target of every result message this loader sends.
     */
    protected Handler handler = null;

    public ServiceWindowLoader(Handler handler) {
        this.handler = handler;
    }

    public void execute() {
        RequestQueue queue = VolleyTools.getDefaultRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(buildUrl()
                , null
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                deliverResponse(response);

            }

            public void deliverResponse(JSONObject response) {
                if (response != null) {
                    // The raw response is logged only while the bridge is in debug mode.
                    if (ServiceWindowManager.getBridge().isDebug()) {
                        Log.d("ServiceWindow", "serviceWindow result:" + response.toString());
                    }

                    handleResponse(response);

                } else {
                    sendError("null response", 10000);
                }
            }
        }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("ServiceWindow", "failed to load data:" + error.getLocalizedMessage(), error);
                sendError(error.getLocalizedMessage(), 10002);
            }
        }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return buildHeaders();
            }
        };

        // Each attempt times out after 5000 ms, with up to 2 retries and Volley's default backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjectRequest);
    }

    private String buildUrl() {
        String u = (TextUtils.isEmpty(ServiceWindowManager.getBridge().getBaseUrl()) ? "http://basic.example/basic-biz" : ServiceWindowManager.getBridge().getBaseUrl())
                + "/" + getPath() + buildQuery();

        if (ServiceWindowManager.getBridge().isDebug()) {
            Log.d("ServiceWindow", "serviceWindow requestUrl:" + u);
        }

        return u;
    }

    /**
     * Subclasses supply the path; with the default empty path the URL ends in "/" right before the
     * query.
     */
    protected String getPath() {
        return "";
    }

    protected String buildQuery() {
        // The app version goes through StringUtils3.normalize, and the platform is formatted as a
        // number.
        return String.format("?appVersion=%s&platform=%s"
                , StringUtils3.normalize(ServiceWindowManager.getBridge().getAppVersion())
                , ServiceWindowManager.getBridge().getPlatform());
    }

    protected Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The token is read from the bridge whenever Volley asks for headers, and is sent as the
        // "token" header.
        headers.put("token", StringUtils3.normalize(ServiceWindowManager.getBridge().getToken()));

        return headers;
    }

    private void handleResponse(JSONObject json) {
        try {
            // Saving happens before the success message, so a handler that reloads the cache sees
            // the new data.
            parseResponse(json).saveData();
            Message.obtain(handler, 10001).sendToTarget();

        } catch (Exception e) {
            Log.e("ServiceWindow", "illegal json object:" + json.toString());
            Message.obtain(handler, 10000, e.getMessage()).sendToTarget();
        }
    }

    /**
     * 解析服务窗数据请求返回
     * @param json
     * @return
     * @throws JSONException
     */
    private ServiceWindowData parseResponse(JSONObject json) throws JSONException {
        ServiceWindowData data = new ServiceWindowData();
        // getLong throws when "lastModTime" is missing or not a number, which fails the whole
        // response.
        data.setLastModTime(json.getLong("lastModTime"));

        JSONArray treasureArray = json.optJSONArray("treasures");
        if (treasureArray != null) {
            int len = treasureArray.length();
            ArrayList<TreasureData> treasures = new ArrayList<TreasureData>();

            JSONObject item = null;
            TreasureData treasure = null;
            for (int i = 0; i < len; i++) {
                item = treasureArray.optJSONObject(i);
                // Array entries that are not JSON objects are skipped.
                if (item == null) continue;

                treasure = TreasureData.fromJson(item);
                treasures.add(treasure);
            }

            // An absent array leaves the field null, which saveData treats like an empty list.
            data.treasures = treasures;
        }

        JSONArray bannerArray = json.optJSONArray("banners");
        if (bannerArray != null) {
            int len = bannerArray.length();
            ArrayList<BannerData2> banners = new ArrayList<BannerData2>();

            JSONObject item = null;
            BannerData2 banner = null;
            for (int i = 0; i < len; i++) {
                item = bannerArray.optJSONObject(i);
                if (item == null) continue;

                banner = BannerData2.fromJson(item);
                banners.add(banner);
            }

            data.banners = banners;
        }

        return data;
    }

    protected void sendError(String errorMsg, int what) {
        // Posts what 10002 with errorMsg as the message object.
        Message.obtain(handler, 10002, errorMsg).sendToTarget();
    }
}
