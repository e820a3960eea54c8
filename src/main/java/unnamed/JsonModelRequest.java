/*
 * Request that reads a code/error/data envelope and turns the data string into a model of the
 * given class. A non-zero code becomes an error; 5004 also opens the login route, and 5005 is
 * reported to the host error callback. The model is created with newInstance, so it needs an
 * accessible no-arg constructor, and fromJson fills it.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsonModelRequest<T extends JsonModel<T>> extends BaseRequest<T> {

    private final Class<T> modelClass;

    public JsonModelRequest(int method, String url, HashMap<String, String> params, Class<T> clazz,
                            Response.Listener<T> listener, WacErrorListener errorListener) {
        super(method, url, params, listener, errorListener);
        this.modelClass = clazz;
    }

    public JsonModelRequest(int method, String url, JSONObject params, Class<T> clazz,
                            Response.Listener<T> listener, WacErrorListener errorListener) {
        super(method, url, params, listener, errorListener);
        this.modelClass = clazz;
    }

    public JsonModelRequest(int method, String url, String params, Class<T> clazz,
                            Response.Listener<T> listener, WacErrorListener errorListener) {
        super(method, url, params, listener, errorListener);
        this.modelClass = clazz;
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        // Example: {"code":0,"data":"{...}"} passes. {"code":5004,"error":"x"} opens the login
        // route and fails with message x. A reply without code counts as 0.
        ParsedResponse2 parsed = parseEnvelope(response);
        int status = parsed.code;
        String message = parsed.message;
        if (status != 0) {
            if (status == 5004) {
                RouterHelper.startIntent(HostSdkManager.getInstance().getContext(), "lanrovan://login", null);
            } else if (status == 5005) {
                HostSdkManager.getInstance().getErrorCallback().onError(5005, "");
            }
            return Response.error(new VolleyError(message));
        }

        String rawData = null;
        T t = null;
        try {
            // Null data or the literal empty array [] skips parsing, so t stays null and the
            // request fails with a no-data error.
            if (parsed.data != null && !"[]".equals(parsed.data)) {
                rawData = parsed.data;
                t = modelClass.newInstance().fromJson(rawData);
                // The debug dump runs only for debug host builds, and only when data was present.
                if (HostSdkManager.getInstance().getHostInfo().isDebug()) {
                    VolleyLog.d("HttpResponse <--", "------------------------------------------------------");
                    VolleyLog.d("HttpResponse <--", "statusCode    : " + response.statusCode);
                    for (Map.Entry<String, String> p : response.headers.entrySet()) {
                        VolleyLog.d("HttpResponse <--", "header        : " + p.getKey() + " = " + p.getValue());
                    }
                    VolleyLog.d("HttpResponse <--", "notModified   : " + response.notModified);
                    VolleyLog.d("HttpResponse <--", "networkTimeMs : " + response.networkTimeMs);
                    VolleyLog.d("HttpResponse <--", "rawData       : " + Arrays.toString(response.data));
                    VolleyLog.d("HttpResponse <--", "responseData  : " + rawData);
                    VolleyLog.d("HttpResponse <--", "------------------------------------------------------");
                }
            }
        } catch (InstantiationException | IllegalAccessException e) {
            // 无法创建模型实例时按无数据处理
        }
        // A failed instantiation, a missing payload or fromJson returning null all end here as the
        // same no-data error.
        if (t == null) {
            return Response.error(new VolleyError("无数据"));
        }
        return Response.success(t, HttpHeaderParser.parseCacheHeaders(response));
    }

}
