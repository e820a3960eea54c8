/*
 * Sends a JSONObject as a UTF-8 JSON request body and passes the parsed result of type T to a
 * success listener. The full constructor stores the body, listener and operation type, adds the
 * operation type and the JSON Accept and Content-Type headers through addHeaders, and sets a
 * single-attempt retry policy. Subclasses do the parsing, and they can use parseStatusResponse to
 * turn the raw response bytes into a ResponseStatus2 holding the shared status fields.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;
import com.lanrovan.lib.wacvolley.toolbox.WacRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsonRequest<T> extends WacRequest<T> {
    private JSONObject requestBody;

    private Response.Listener<T> listener;

    private String operationType;

    /**
     * The operation type is sent as the OPERATION-TYPE header. The server tells calls to the same
     * URL apart by this header.
     */
    public BaseJsonRequest(int method, String url, String operationType, JSONObject body,
                           Response.Listener<T> listener, WacErrorListener errorListener) {
        this(method, url, errorListener);
        this.requestBody = body;
        this.listener = listener;
        this.operationType = operationType;
        HashMap<String, String> headers = new HashMap<>();
        headers.put("OPERATION-TYPE", operationType);
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json; charset=UTF-8");
        addHeaders(headers);
        // The timeout is 30 seconds, with zero retries and a backoff multiplier of 1.0. A slow or
        // failed call therefore fails after one attempt and is never resent.
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
    }

    /**
     * Leaves the body, listener and operation type unset. getBody and deliverResponse both use the
     * body and listener.
     */
    public BaseJsonRequest(int method, String url, WacErrorListener errorListener) {
        super(method, url, errorListener);

    }

    @Override
    public void deliverResponse(T response) {
        listener.onResponse(response);

    }

    @Override
    public byte[] getPostBody() {
        // Returns the same bytes as getBody, so either body path in Volley sends identical data.
        return getBody();
    }

    @Override
    public byte[] getBody() {
        // The body is serialised on every call, so changes made to the JSONObject after
        // construction are included in what is sent.
        String requestBodyString = requestBody.toString();
        try {
            return requestBodyString == null ? null : requestBodyString.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                    requestBodyString, "utf-8");
            // Returning null means Volley writes no request body.
            return null;
        }
    }

    protected ResponseStatus2 parseStatusResponse(NetworkResponse response) {
        ResponseStatus2 responseStatus = new ResponseStatus2();

        String json;
        try {
            // The charset comes from the Content-Type response header. Volley's parseCharset falls
            // back to ISO-8859-1 when no charset is named.
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // If the named charset is not supported, the platform default charset is used.
            json = new String(response.data);
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            responseStatus.rawJson = jsonObject.toString();
            // A field is copied only when its key is present and not JSON null. Absent keys keep
            // the defaults: 0 for ints and null for strings.
            if (!jsonObject.isNull("statusCode")) {
                responseStatus.statusCode = jsonObject.optInt("statusCode");
            }

            if (!jsonObject.isNull("desc")) {
                responseStatus.desc = jsonObject.optString("desc");
            }

            if (!jsonObject.isNull("userRefreshToken")) {
                responseStatus.userRefreshToken = jsonObject.optString("userRefreshToken","");
            }
            if (!jsonObject.isNull("userToken")) {
                responseStatus.userToken = jsonObject.optString("userToken","");
            }
            if (!jsonObject.isNull("tokenCode")) {
                responseStatus.tokenCode = jsonObject.optInt("tokenCode");
            }
            if (!jsonObject.isNull("bizFrom")) {
                responseStatus.bizFrom = jsonObject.optString("bizFrom");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // For a malformed reply, rawJson stays null and statusCode stays 0, so isSuccess
            // returns false. desc holds a fixed error text.
            responseStatus.desc = "解析异常";

        }

        return responseStatus;
    }

}
