/*
 * Request whose reply is a flat JSON object. The envelope is read into a ResponseStatus4, and the
 * whole object is then handed to a new model instance's fromJson. Only status codes 1 and -3 pass;
 * any other code returns an error with the reply's desc text.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

import org.json.JSONObject;

public class JsonObjectResponseRequest<T extends JsonObjectModel<T>> extends BaseJsonRequest2<T> {

    private Class<T> modelClass;

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        JSONObject jsonObject = null;
        ResponseStatus4 status = parseEnvelope(response);
        int statusCode = status.status;
        String errMsg = status.message;
        try {
            jsonObject = new JSONObject(status.rawJson);
            // The login route and error callback fire before the status check, so they also run
            // for replies that end as errors.
            if (status.isTokenInvalid()) {
                RouterHelper.startIntent(HostSdkManager.getInstance().getContext(), "lanrovan://login", null);
            } else if (status.isLoginRequired()) {
                HostSdkManager.getInstance().getErrorCallback().onError(5005, "");
            }
            // This logging is not gated on the host debug flag.
            logResponse(response, jsonObject);
            switch (statusCode) {
                case 1:
                case -3:
                    break;
                default:
                    return Response.error(new VolleyError(errMsg));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If anything above throws, the status switch is skipped and model building continues
            // with a null object.
            jsonObject = null;
        }

        T model = null;
        try {
            if (status.rawJson != null) {
                model = this.modelClass.newInstance().fromJson(jsonObject);
            }
        } catch (InstantiationException e) {
            // Instantiation failures replace the message, so the returned error names the missing
            // no-arg constructor or access problem.
            errMsg = "网络错误 缺少无参构造方法";
        } catch (IllegalAccessException e) {
            errMsg = "网络错误 无访问权限";
        }
        // A maintenance reply, whose rawJson is null, reaches here with no model and fails with
        // the maintenance text.
        if (model == null) {
            return Response.error(new VolleyError(errMsg));
        }

        return Response.success(model, HttpHeaderParser.parseCacheHeaders(response));
    }

    private void logResponse(NetworkResponse response, JSONObject jsonObject) {
        VolleyLog.d("HttpResponse <--", "------------------------------------------------------");
        VolleyLog.d("HttpResponse <--", "statusCode    : " + response.statusCode);
        for (Map.Entry<String, String> p : response.headers.entrySet()) {
            VolleyLog.d("HttpResponse <--", "header        : " + p.getKey() + " = " + p.getValue());
        }
        VolleyLog.d("HttpResponse <--", "notModified   : " + response.notModified);
        VolleyLog.d("HttpResponse <--", "networkTimeMs : " + response.networkTimeMs);
        VolleyLog.d("HttpResponse <--", "responseData  : " + (jsonObject == null ? "null" : jsonObject.toString()));
        VolleyLog.d("HttpResponse <--", "------------------------------------------------------");
    }


}
