package unnamed;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;
import com.lanrovan.lib.wacvolley.toolbox.WacRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

/**
 * A request to the card service. The body is JSON, form parameters or a raw string; the answer
 * is read as an ApiResult envelope by parseResponse.
 */
public abstract class ApiRequest<T> extends WacRequest<T> {
    private static final String JSON_TYPE = "application/json; charset=utf-8";

    private final Response.Listener<T> listener;
    private final Map<String, String> params;
    private final String body;

    public ApiRequest(int method, String url, JSONObject jsonRequest, Response.Listener<T> listener,
                      WacErrorListener errorListener) {
        this(method, url, null, jsonRequest == null ? null : jsonRequest.toString(), listener, errorListener);
    }

    public ApiRequest(int method, String url, Map<String, String> params, Response.Listener<T> listener,
                      WacErrorListener errorListener) {
        this(method, url, params, null, listener, errorListener);
    }

    public ApiRequest(int method, String url, String body, Response.Listener<T> listener,
                      WacErrorListener errorListener) {
        this(method, url, null, body, listener, errorListener);
    }

    private ApiRequest(int method, String url, Map<String, String> params, String body,
                       Response.Listener<T> listener, WacErrorListener errorListener) {
        super(method, withQuery(method, url, params), errorListener);
        this.listener = listener;
        this.params = params;
        this.body = body;
    }

    /** GET requests carry their parameters in the query string. */
    private static String withQuery(int method, String url, Map<String, String> params) {
        if (method != Method.GET || params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(entry.getKey()).append('=').append(Uri.encode(entry.getValue())).append('&');
        }
        return builder.substring(0, builder.length() - 1);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public String getBodyContentType() {
        return body != null ? JSON_TYPE : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (body == null) {
            return params == null || getMethod() == Method.GET ? null : super.getBody();
        }
        try {
            return body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /** Reads the envelope; a body that is no JSON object gives code -1. */
    protected ApiResult parseResponse(NetworkResponse response) {
        ApiResult result = new ApiResult();
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            JSONObject object = new JSONObject(json);
            result.code = object.optInt("code", -1);
            result.error = object.optString("error");
            result.data = object.isNull("data") ? null : String.valueOf(object.get("data"));
        } catch (Exception e) {
            result.code = -1;
            result.error = e.getMessage();
        }
        return result;
    }
}
