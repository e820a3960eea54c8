/*
 * Volley request that unwraps the server envelope and builds a typed model with the model's own
 * fromJson. parseNetworkResponse gets code, message and data from BaseApiRequest.parseEnvelope.
 * For code 0 it builds the model on a new instance of the model class. Every other code becomes a
 * VolleyError carrying the server message. Two of those codes also act on the host: one opens the
 * login page and one reports to the host's error callback.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;

public class ModelRequest<T extends JsonDeserializable<T>> extends BaseApiRequest<T> {

    /**
     * Must have an accessible no-argument constructor, because parsing calls newInstance on it.
     */
    private final Class<T> modelClass;

    public ModelRequest(int method, String url, Map<String, String> params, Class<T> modelClass,
                        Response.Listener<T> listener, WacErrorListener errorListener, boolean hasWaSign) {
        super(method, url, params, listener, errorListener);
        this.modelClass = modelClass;
    }

    public ModelRequest(int method, String url, JSONObject jsonRequest, Class<T> modelClass,
                        Response.Listener<T> listener, WacErrorListener errorListener, boolean hasWaSign) {
        super(method, url, jsonRequest, listener, errorListener);
        this.modelClass = modelClass;
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse networkResponse) {
        ParsedResponse parsedResponse = parseEnvelope(networkResponse);
        int status = parsedResponse.statusCode;
        String message = parsedResponse.message;
        // A maintenance response's -1 falls through to default, so the maintenance text becomes
        // the error message.
        switch (status) {
            case 0:
                T model = null;
                try {
                    // Null data or an empty JSON array counts as no data and ends in the no-data
                    // error. For example, {"code":0,"data":[]} fails even though the code is 0.
                    if (parsedResponse.data != null && !"[]".equals(parsedResponse.data)) {
                        String data = parsedResponse.data;
                        // If newInstance fails, model stays null; a null result from fromJson is
                        // handled the same way.
                        model = modelClass.newInstance().fromJson(data);
                        if (false) {
                            throw new InstantiationException();
                        }
                        if (false) {
                            throw new IllegalAccessException();
                        }
                        // When the host reports a logged-in user, writes status, headers, timing,
                        // raw bytes and data to Volley's debug log.
                        if (HostSdkManager.getInstance().getHostInfo().isLoggedIn()) {
                            VolleyLog.d("HttpResponse <--", "------------------------------------------------------");
                            VolleyLog.d("HttpResponse <--", "statusCode    : " + networkResponse.statusCode);
                            for (Map.Entry<String, String> entry : networkResponse.headers.entrySet()) {
                                VolleyLog.d("HttpResponse <--", "header        : " + entry.getKey() + " = " + entry.getValue());
                            }
                            VolleyLog.d("HttpResponse <--", "notModified   : " + networkResponse.notModified);
                            VolleyLog.d("HttpResponse <--", "networkTimeMs : " + networkResponse.networkTimeMs);
                            VolleyLog.d("HttpResponse <--", "rawData       : " + Arrays.toString(networkResponse.data));
                            VolleyLog.d("HttpResponse <--", "responseData  : " + data);
                            VolleyLog.d("HttpResponse <--", "------------------------------------------------------");
                        }
                    }
                } catch (InstantiationException | IllegalAccessException e) {
                    model = null;
                }
                // A null model becomes a no-data error instead of a success, so listeners never
                // receive null.
                if (model == null) {
                    return Response.error(new VolleyError("无数据"));
                }
                // Cache metadata comes from the response headers, so Volley applies its usual
                // caching rules.
                return Response.success(model, HttpHeaderParser.parseCacheHeaders(networkResponse));
            case 5004:
                // Opens login from the host context, and the request still fails with the server
                // message.
                RouterHelper.startIntent(HostSdkManager.getInstance().getContext(), "lanrovan://login", null);
                return Response.error(new VolleyError(message));
            case 5005:
                // Reports the code to the host's callback with an empty message; the request still
                // fails with the server message.
                HostSdkManager.getInstance().getErrorCallback().onError(5005, "");
                return Response.error(new VolleyError(message));
            default:
                return Response.error(new VolleyError(message));
        }
    }

}
