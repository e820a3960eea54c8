/*
 * Volley request base that sends JSON, attaches common values as headers, and unwraps replies
 * shaped as code, error and data. The constructor chosen by the body type decides where parameters
 * go. For POST, PUT and PATCH they stay in the body; for other methods a JSONObject or map is
 * appended to the url as a query string. getBody picks the first body source that is set, and
 * parseEnvelope gives subclasses a ParsedResponse2 to judge.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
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

public class BaseRequest<T> extends WacRequest<T> {

    private JSONObject jsonBody;
    private String rawBody;
    private String bodyText = "";
    private Response.Listener<T> listener;
    private Map<String, String> params;

    /**
     * This constructor sets no retry policy of its own; the other two allow only a single attempt.
     */
    public BaseRequest(int method, String url, JSONObject jsonBody, Response.Listener<T> listener, WacErrorListener errorListener) {
        super(method, hasBody(method) ? url : buildUrl(url, jsonBody), errorListener);
        this.jsonBody = jsonBody;
        this.listener = listener;
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json; charset=UTF-8");
        addHeaders(headers);
        // The common values travel as headers, not as query or body fields.
        addHeaders(commonParams());
    }

    /**
     * Builds url?k1=v1&k2=v2 from the object's keys and drops the trailing &. Any failure returns
     * the bare url, for example a null object, or {} where no colon is found and substring throws.
     */
    private static String buildUrl(String url, JSONObject jsonBody) {
        StringBuilder sb = new StringBuilder(url);
        sb.append("?");
        Map<String, String> params;
        try {
            params = toParamMap(jsonBody);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            sb.deleteCharAt(sb.length() - 1);
        } catch (Exception e) {
            return url;
        }
        return sb.toString();
    }

    /**
     * The raw string is used as-is for every method; no query string is built, even for GET.
     */
    public BaseRequest(int method, String url, String rawBody, Response.Listener<T> listener, WacErrorListener errorListener) {
        super(method, url, errorListener);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json; charset=UTF-8");
        addHeaders(headers);
        this.rawBody = rawBody;
        this.listener = listener;
        addHeaders(commonParams());
        // 只尝试一次，不重试
        setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                1.0F));
    }

    public BaseRequest(int method, String url, HashMap<String, String> params, Response.Listener<T> listener, WacErrorListener errorListener) {
        super(method, hasBody(method) ? url : buildUrlFromMap(url, params), errorListener);
        this.params = params;
        this.listener = listener;
        addHeaders(commonParams());
        // 只尝试一次，不重试
        setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                1.0F));
    }

    /**
     * Uses the same query format from a map. With an empty map, deleteCharAt removes the ? itself,
     * giving back the bare url.
     */
    private static String buildUrlFromMap(String url, HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        sb.append("?");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Recovers keys by splitting the serialized object on commas and taking the text between the
     * opening quote and the colon; each value is then read back with optString. Example:
     * {"a":"1","b":"2"} splits into {"a":"1" and "b":"2"}. The colons sit at index 4 and 3, so
     * substrings (2,3) and (1,2) give a and b.
     */
    public static HashMap<String, String> toParamMap(JSONObject jsonBody) {
        HashMap<String, String> map = new HashMap<>();
        String jsonStr = jsonBody.toString();
        String[] items = jsonStr.split(",");
        for (int a = 0; a < items.length; a++) {
            String s = items[a];
            int i = s.indexOf(":");
            // 第一项以 {" 开头，其余项以 " 开头
            if (a == 0) {
                map.put(s.substring(2, i - 1), jsonBody.optString(s.substring(2, i - 1), ""));
            } else {
                map.put(s.substring(1, i - 1), jsonBody.optString(s.substring(1, i - 1), ""));
            }

        }
        return map;
    }

    @Override
    public void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * Holds the map from the map constructor and null for the other two.
     */
    @Override
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Order of choice: a non-empty rawBody, then a non-empty bodyText, then the JSONObject. With
     * none of them set, the superclass decides the body.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        String json = null;
        if (rawBody != null && !TextUtils.isEmpty(rawBody)) {
            json = rawBody;
        } else if (bodyText != null && !TextUtils.isEmpty(bodyText)) {
            json = bodyText;
        } else if (jsonBody != null) {
            json = jsonBody.toString();
        } else {
            return super.getBody();
        }
        try
        {
            return json == null ? null : json.getBytes("utf-8");
        } catch (UnsupportedEncodingException e)
        {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                    json, "utf-8");
            return null;
        }
    }

    /**
     * Reads code, error and data, each only when present and not JSON null. A missing code stays
     * 0, which JsonModelRequest treats as success. A maintenance reply returns code -1 with its
     * text, and an unparseable reply keeps code 0 but gets a parse-error message.
     */
    protected ParsedResponse2 parseEnvelope(NetworkResponse response) {
        ParsedResponse2 parsed = new ParsedResponse2();
        String json;
        try {
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            if (MaintenanceUtils.isMaintenance(response)) {
                parsed.message = MaintenanceUtils.getMaintenanceContent(json);
                parsed.code = -1;
                return parsed;
            }
        } catch (UnsupportedEncodingException e) {
            // On an unknown charset the platform default decodes the bytes, and the maintenance
            // check is skipped.
            json = new String(response.data);
        }
        try {
            JSONObject respObj = new JSONObject(json);
            if (!respObj.isNull("code")) {
                parsed.code = respObj.optInt("code");
            }
            if (!respObj.isNull("error")) {
                parsed.message = respObj.optString("error");
            }
            if (!respObj.isNull("data")) {
                parsed.data = respObj.optString("data");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            parsed.message = "解析异常";
        }
        return parsed;

    }

    /**
     * Builds the shared header values from HostSdkManager. The two token entries are added only
     * when the host info channel is non-empty, and channelType is always the string 3.
     */
    public static HashMap<String, String> commonParams() {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(HostSdkManager.getInstance().getHostInfo().getChannel())) {
            map.put("accessToken", HostSdkManager.getInstance().getHostInfo().getChannel());
            map.put("refreshToken", HostSdkManager.getInstance().getHostInfo().getDeviceId());
        }
        map.put("appPlatform", "" + HostSdkManager.getInstance().getVersionCode());
        map.put("appVersion", HostSdkManager.getInstance().getChannel());
        map.put("channelType", "3");
        map.put("deviceId", HostSdkManager.getInstance().getUserId());
        map.put("mcCode", HostSdkManager.getInstance().getVersionName());
        map.put("systemInfo", Build.MODEL);
        return map;
    }

    /**
     * Volley's POST, PUT and PATCH carry a body; all other methods get their parameters in the
     * url.
     */
    private static boolean hasBody(int method) {
        return method == Method.POST || method == Method.PUT || method == Method.PATCH;
    }

}
