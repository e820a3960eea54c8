/*
 * Volley request that sends a string map as a JSON body to the user host and turns the JSON reply
 * into an instance of an LrBaseResponse subclass. The constructor fixes the method (GET when
 * params is null, POST otherwise), the full URL, the serialized body and an X-UUID header; getBody
 * and getBodyContentType then supply that body as UTF-8 JSON. parseNetworkResponse creates a new
 * instance of the response class and fills in code and error. With code 0 the instance parses the
 * whole object; otherwise the result is an LrBusinessError carrying the server's tips. copy and
 * clone rebuild the request from its constructor arguments, and ApiErrorListener uses this to
 * resend after a token refresh.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;
import com.lanrovan.lib.wacvolley.toolbox.WacRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest3<T extends LrBaseResponse> extends WacRequest {

    private static final String TAG = "aat";
    private static final String CONTENT_TYPE =
            String.format("application/json; charset=%s", "utf-8");

    private boolean useUtf8Body = false;
    private boolean showTipsFromData = false;

    private Class<T> responseClass;

    private String path;

    private Map<String, String> params;

    private Response.Listener<T> listener;

    private WacErrorListener errorListener;

    /**
     * Serialized once in the constructor, so later changes to the caller's map do not change this
     * request's body.
     */
    private final String bodyJson;

    private final Response.Listener<T> successListener;

    private Class<T> responseClassCopy;

    @Override
    public void deliverResponse(Object object) {
        // The object is the T that parseNetworkResponse produced, so the cast holds.
        deliverSuccess((T) object);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns a new request built from the stored constructor arguments rather than a
        // field-by-field clone; the only header it sets is X-UUID, from the constructor.
        return copy();
    }

    /**
     * 构造函数
     *
     * @param path 请求路径
     * @param params 请求参数
     * @param listener 成功的回调函数
     * @param errorListener 错误的回调函数
     * @param responseClass 响应体对应的class
     */
    public ApiRequest3(String path, Map<String, String> params, Response.Listener<T> listener,
            WacErrorListener errorListener, Class<T> responseClass) {
        // A null map means GET with no body, and any map, even an empty one, means POST; for
        // example, an empty map sends the body {}.
        super(params == null ? Method.GET : Method.POST, UrlConfig.getUserHost() + path, errorListener);
        this.path = path;
        this.params = params;
        this.listener = listener;
        this.errorListener = errorListener;
        this.responseClass = responseClass;
        bodyJson = params == null ? null : new JSONObject(this.params).toString();
        successListener = listener;
        responseClassCopy = responseClass;
        // The account's UUID is read at construction, including when copy() builds a retry.
        addHeader("X-UUID", AccountSession.getInstance().getAccount().getUuid());
    }

    public ApiRequest3<T> copy() {
        return new ApiRequest3<>(this.path, this.params, this.listener, this.errorListener, this.responseClass);
    }

    /**
     * 显示响应体data中tips字段
     */
    public void setShowTipsFromData(boolean showTipsFromData) {
        this.showTipsFromData = showTipsFromData;
    }

    /**
     * 设置请求体
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            if (bodyJson == null) {
                // GET requests built with null params send no body.
                return null;
            }
            if (useUtf8Body) {
                return bodyJson.getBytes("utf-8");
            }
            return bodyJson.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            Logger2.error(TAG, uee.getMessage(), uee);
        }
        return null;
    }

    /**
     * 设置content Type
     */
    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE;
    }

    /**
     * 解析响应
     */
    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        // The base class's return value is not used; the reply is parsed below.
        super.parseNetworkResponse(response);
        try {
            String jsonString =
                    new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            JSONObject jObject = new JSONObject(jsonString);
            // The response class needs an accessible no-argument constructor; otherwise the
            // reflective exceptions below turn into a ParseError.
            T result = responseClassCopy.newInstance();
            // getInt throws when code is missing or not numeric, which ends as a ParseError; error
            // and tips use opt, so missing values become empty strings.
            result.code = jObject.getInt("code");
            result.errorMessage = jObject.optString("error");
            result.parseHeaders(response.headers);
            if (result.code == 0) {
                result.parseResponse(jObject);
                return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                // For example, {"code":1,"tips":"a","data":{"tips":"b"}} gives tips "b" with the
                // flag set and "a" without it; with the flag set but no data object, the top-level
                // "a" is kept.
                if (showTipsFromData) {
                    String innerTips = jObject.optString("tips");
                    JSONObject data = jObject.optJSONObject("data");
                    if (data != null) {
                        innerTips = data.optString("tips");
                    }
                    return Response.error(
                            new LrBusinessError(result.code, result.errorMessage, innerTips));
                }
                return Response.error(
                        new LrBusinessError(result.code, result.errorMessage, jObject.optString("tips")));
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
     * A null success listener turns delivery into a no-op.
     */
    protected void deliverSuccess(T response) {
        if (successListener != null) {
            successListener.onResponse(response);
        }
    }
}
