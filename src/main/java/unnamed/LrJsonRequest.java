/*
 * Sends a JSON request to the user host and parses the reply into a new instance of the given
 * LrBaseResponse subclass. The constructor chooses GET when params is null, and otherwise POST
 * with params as a JSON body. getHeaders builds the version, token, session cookie and trace
 * headers for each send. parseNetworkResponse reads code first, runs parseHeaders on every reply
 * and runs parseResponse only for code 0. Other codes become an LrBusinessError, and bad JSON or a
 * type without an accessible no-arg constructor becomes a ParseError.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;
import com.lanrovan.lib.wacvolley.toolbox.WacRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LrJsonRequest<T extends LrBaseResponse> extends WacRequest
{
    private static final String TAG = LrJsonRequest.class.getSimpleName();

    /**
     * Evaluates to application/json; charset=utf-8, matching the UTF-8 body bytes.
     */
    private static final String CONTENT_TYPE = String.format("application/json; charset=%s", "utf-8");

    /**
     * Constructor arguments are stored as given so copy can rebuild the request.
     */
    private String url;
    private Map<String, String> params;
    private Response.Listener<T> listener;
    private WacErrorListener errorListener;
    private Class<T> clazz;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Runs the constructor again, so the URL gets the current user host and the X-UUID header gets
     * the current account uuid.
     */
    public LrJsonRequest<T> copy() {
        return new LrJsonRequest<>(url, params, listener, errorListener, clazz);
    }

    /**
     * Null for GET requests, which makes getBody send no body.
     */
    private final String bodyJson;
    private final Response.Listener<T> responseListener;
    private Class<T> responseType;

    private boolean gzipBody = false;
    // 失败时是否优先取 data 中的 tips
    private boolean useDataTips = false;

    public LrJsonRequest(String url, Map<String, String> params,
                         Response.Listener<T> listener, WacErrorListener errorListener, Class<T> clazz)
    {
        // Null params means GET, while an empty map still means POST with the body {}. The
        // relative url is appended to the user host.
        super(params == null ? Method.GET : Method.POST, UrlConfig.getUserHost() + url, errorListener);
        this.url = url;
        this.params = params;
        this.listener = listener;
        this.errorListener = errorListener;
        this.clazz = clazz;
        String jstr = null;
        if (params != null) {
            // For example, params {phone=123} gives the body {"phone":"123"}.
            jstr = new JSONObject(params).toString();
        }
        bodyJson = jstr;

        responseListener = listener;

        responseType = clazz;

        // Added once at construction, so a later account change is not reflected in this request.
        addHeader("X-UUID", AccountSession.getInstance().getAccount().getUuid());
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        HostSdkManager hostSdkManager = HostSdkManager.getInstance();
        headers.put("X-Appver", hostSdkManager.getChannel());
        headers.put("X-Platform", String.valueOf(hostSdkManager.getVersionCode()));
        headers.put("X-Mc",  hostSdkManager.getVersionName());
        headers.put("X-Access-Token", AccountSession.getInstance().getToken());
        String cookie = headers.get("Cookie");
        // For example, session id abc gives session_id=abc. It is appended after "; " only to a
        // Cookie value that lacks session_id.
        String ck = "session_id=" + SessionManager.getInstance().getSessionId();
        if (!TextUtils.isEmpty(cookie)) {
            if (!cookie.contains("session_id")) {
                cookie += "; " + ck;
                headers.put("Cookie", cookie);
            }
        } else {
            headers.put("Cookie", ck);
        }
        // The trace id falls back to the same session id.
        if (!headers.containsKey("X-Trace-Id"))
            headers.put("X-Trace-Id", SessionManager.getInstance().getSessionId());
        // 打印请求方法/请求头/请求参数/URL等信息
        if (Logger2.enabled) {
            // Logging sits in its own try, so a failure while logging never stops the headers from
            // being returned.
            try {
                Logger2.debug("WacVolley Request -->", "------------------------------------------------------");
                Logger2.debug("WacVolley Request -->", "method     : "+(getMethod() == Method.GET ? "GET":"POST"));
                for (Map.Entry<String, String> entry : headers.entrySet())
                {
                    String value = entry.getValue();
                    // 不输出凭证
                    if ("X-Access-Token".equals(entry.getKey()) || "Cookie".equals(entry.getKey())) {
                        value = "***";
                    }
                    Logger2.debug("WacVolley Request -->", "header     : " + entry.getKey() + " = " + value);
                }
                Logger2.debug("WacVolley Request -->", "params     : "+getParams());
                Logger2.debug("WacVolley Request -->", "url        : "+getOriginUrl());
                Logger2.debug("WacVolley Request -->", "------------------------------------------------------");
            }catch (Throwable t)
            {
                // ignore
            }
        }
        return headers;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // UTF-8 is always supported, but the checked exception must still be handled; it would
            // log and send no body.
            if (bodyJson == null) {
                return null;
            } else if (gzipBody) {
                return bodyJson.getBytes("utf-8");
            } else return bodyJson.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            Logger2.error(TAG, uee.getMessage(), uee);
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE;
    }

    /**
     * Subclasses must implement this to perform delivery of the parsed
     * response to their listeners.  The given response is guaranteed to
     * be non-null; responses that fail to parse are not delivered.
     *
     * @param response The parsed response returned by
     *                 {@link #parseNetworkResponse(NetworkResponse)}
     */
    @Override
    public void deliverResponse(Object response) {
        // Unchecked cast; only the success path of parseNetworkResponse produces this object, and
        // that object is a T.
        deliverSuccess((T)response);
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        super.parseNetworkResponse(response);
        try {
            // The charset comes from the Content-Type header, defaulting to UTF-8.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            JSONObject jsonObject = new JSONObject(jsonString);
            // Needs an accessible no-arg constructor on the response type; otherwise the
            // instantiation exceptions below give a ParseError.
            T obj = responseType.newInstance();
            // getInt throws when code is missing, so such a reply is a ParseError rather than a
            // business error.
            obj.code = jsonObject.getInt("code");
            obj.errorMessage = jsonObject.optString("error");
            // Headers are parsed for every reply, before parseResponse runs on a success.
            obj.parseHeaders(response.headers);
            // parseResponse may itself set code to -1 on a parse error. The object is still
            // returned as a success, so listeners must check isSuccess().
            if (obj.code == 0) {
                obj.parseResponse(jsonObject);
                return Response.success(obj, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                // With useDataTips, data.tips replaces the top-level tips whenever data is an
                // object. For example, {"code":2899,"tips":"a","data":{"tips":"b"}} gives b, and a
                // data object without tips gives an empty string.
                if (useDataTips) {
                    String tips = jsonObject.optString("tips");
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) tips = data.optString("tips");
                    return Response.error(new LrBusinessError(obj.code, obj.errorMessage, tips));
                } else {
                    // Otherwise tips is the top-level value, or empty when absent.
                    return Response.error(new LrBusinessError(obj.code, obj.errorMessage, jsonObject.optString("tips")));
                }
            }
        } catch (UnsupportedEncodingException e) {
            Logger2.error(TAG, e.getMessage(), e);
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            Logger2.error(TAG, e.getMessage(), e);
            return Response.error(new ParseError(e));
        } catch (InstantiationException e) {
            Logger2.error(TAG, e.getMessage(), e);
            return Response.error(new ParseError(e));
        } catch (IllegalAccessException e) {
            Logger2.error(TAG, e.getMessage(), e);
            return Response.error(new ParseError(e));
        }
    }

    /**
     * A null listener drops the parsed response without notice.
     */
    protected void deliverSuccess(T response) {
        if (responseListener != null) responseListener.onResponse(response);
    }
}
