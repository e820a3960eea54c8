/*
 * Base Volley request that chooses how parameters travel, attaches shared headers, builds the body
 * and unwraps the server's JSON envelope for subclasses. The map constructor puts params in the
 * query string for methods other than POST, PUT and PATCH. For those three methods it leaves the
 * params to Volley's form body through getParams. The JSONObject constructor sends the object as a
 * UTF-8 JSON body. Subclasses call parseEnvelope from parseNetworkResponse to get code, error and
 * data as a ParsedResponse, and deliverResponse passes the parsed model to the listener.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lanrovan.lib.wacvolley.toolbox.MaintenanceUtils;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;
import com.lanrovan.lib.wacvolley.toolbox.WacRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseApiRequest<T> extends WacRequest<T> {

    private Response.Listener<T> listener;

    private Map<String, String> params;

    private JSONObject jsonBody;

    private String rawBody = "";

    /**
     * Both public constructors chain here, so the final URL is fixed when WacRequest is
     * constructed.
     */
    private BaseApiRequest(int method, String resUrl, WacErrorListener errorListener) {
        super(method, resUrl, errorListener);
    }

    public BaseApiRequest(int method, String resUrl, Map<String, String> params, Response.Listener<T> listener, WacErrorListener errorListener) {
        // The query string is built inside the this() argument because the URL must be complete
        // before super runs. For example, GET on /x with {a=1, b=2} becomes /x?a=1&b=2, in the
        // map's iteration order.
        this(method, !isBodyMethod(method) ? appendParams(resUrl, params) : resUrl, errorListener);
        this.params = params;
        this.listener = listener;
        addHeaders(commonHeaders());
        // 30-second timeout, no retries and a backoff multiplier of 1; the JSON constructor sets
        // no policy of its own.
        setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1.0f));
    }

    public BaseApiRequest(int method, String resUrl, JSONObject jsonRequest, Response.Listener<T> listener,
                          WacErrorListener errorListener) {
        this(method, resUrl, errorListener);
        this.jsonBody = jsonRequest;
        this.listener = listener;
        // JSON content headers; rawBody stays empty, so getBody sends jsonBody.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json; charset=UTF-8");
        addHeaders(headers);
        addHeaders(commonHeaders());
    }

    /**
     * Appends '?' and then key=value& for each entry, and finally drops the last character. With
     * entries, this removes the trailing '&'. With an empty map it removes the '?', so the URL
     * comes back unchanged. A null map throws NullPointerException.
     */
    private static String appendParams(String url, Map<String, String> params) {
        StringBuilder builder = new StringBuilder(url);
        builder.append("?");
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.append(e.getKey()).append("=").append(e.getValue()).append("&");
        }
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    @Override
    public void deliverResponse(T response) {
        // The listener may be null, in which case the parsed response is dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public Map<String, String> getParams() {
        // Null for requests built with the JSON constructor, which never sets params.
        return params;
    }

    /**
     * Body priority: a non-empty rawBody, then jsonBody, then the params, form-encoded by Volley.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        String requestBody;
        if (!TextUtils.isEmpty(rawBody)) {
            requestBody = rawBody;
        } else if (jsonBody != null) {
            requestBody = jsonBody.toString();
        } else {
            return super.getBody();
        }
        try {
            return requestBody == null ? null : requestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
            return null;
        }
    }

    /**
     * Decodes the body with the charset from the response headers. Only when that succeeds does it
     * check for a maintenance response, which returns status -1 with the maintenance text.
     * Otherwise it reads code, error and data. Absent or null keys leave statusCode at 0 and
     * message and data at null. On a JSON parse failure the constructor throws before any field is
     * read, so statusCode stays 0 with null data and ModelRequest reports its no-data error.
     */
    protected ParsedResponse parseEnvelope(NetworkResponse networkResponse) {
        ParsedResponse parsedResponse = new ParsedResponse();
        String jsonString;
        try {
            jsonString = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
            if (MaintenanceUtils.isMaintenance(networkResponse)) {
                parsedResponse.message = MaintenanceUtils.getMaintenanceContent(jsonString);
                parsedResponse.statusCode = -1;
                return parsedResponse;
            }
        } catch (UnsupportedEncodingException e) {
            jsonString = new String(networkResponse.data);
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (!jsonObject.isNull("code")) {
                parsedResponse.statusCode = jsonObject.optInt("code");
            }
            if (!jsonObject.isNull("error")) {
                parsedResponse.message = jsonObject.optString("error");
            }
            if (!jsonObject.isNull("data")) {
                // For a nested object or array, optString returns its JSON text, which
                // ModelRequest later passes to fromJson.
                parsedResponse.data = jsonObject.optString("data");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            parsedResponse.message = "解析异常";
        }
        return parsedResponse;
    }

    /**
     * The two token headers are added only when the host channel is non-empty; the other six are
     * always present. All values are read fresh from HostSdkManager on each call.
     */
    public static HashMap<String, String> commonHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(HostSdkManager.getInstance().getHostInfo().getChannel())) {
            headers.put("accessToken", HostSdkManager.getInstance().getHostInfo().getChannel());
            headers.put("refreshToken", HostSdkManager.getInstance().getHostInfo().getDeviceId());
        }
        headers.put("appPlatform", HostSdkManager.getInstance().getVersionCode() + "");
        headers.put("appVersion", HostSdkManager.getInstance().getChannel());
        headers.put("channelType", "3");
        headers.put("deviceId", HostSdkManager.getInstance().getUserId());
        headers.put("mcCode", HostSdkManager.getInstance().getVersionName());
        headers.put("systemInfo", Build.MODEL);
        return headers;
    }

    /**
     * Volley method constants for requests that carry a body; GET, DELETE and the rest get their
     * params in the URL instead.
     */
    private static boolean isBodyMethod(int method) {
        return method == Request.Method.POST || method == Request.Method.PUT || method == Request.Method.PATCH;
    }
}
