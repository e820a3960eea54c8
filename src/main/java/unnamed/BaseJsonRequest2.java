/*
 * Base for Volley requests that send a JSON body as UTF-8 and read the reply envelope into a
 * ResponseStatus4. Subclasses call parseEnvelope from their own parsing and turn the status into
 * success or error. deliverResponse then passes the result to the listener when one is set.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lanrovan.lib.wacvolley.toolbox.MaintenanceUtils;
import com.lanrovan.lib.wacvolley.toolbox.WacRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsonRequest2<T> extends WacRequest<T> {

    private JSONObject body;
    private Response.Listener<T> listener;

    protected BaseJsonRequest2() {
        super(null, null);
    }

    @Override
    public void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
    

    /**
     * Returns the same bytes as getBody, so both body paths send identical content.
     */
    @Override
    public byte[] getPostBody() {
        return getBody();
    }

    @Override
    public byte[] getBody() {
        // A null body sends no bytes.
        String json = body == null ? null : body.toString();

        try {
            return json == null ? null : json.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                    json, "utf-8");
            return null;
        }
    }

    /**
     * Decodes the reply with the charset named in its headers. A maintenance reply short-circuits
     * with status -1 and the maintenance text as its message, leaving rawJson null.
     */
    protected ResponseStatus4 parseEnvelope(NetworkResponse response) {
        ResponseStatus4 status = new ResponseStatus4();
        String json;
        try {
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            if (MaintenanceUtils.isMaintenance(response)) {
                status.message = MaintenanceUtils.getMaintenanceContent(json);
                status.status = -1;
                return status;
            }
        } catch (UnsupportedEncodingException e) {
            // On an unknown charset the platform default decodes the bytes, and the maintenance
            // check is skipped.
            json = new String(response.data);
        }
        try {
            JSONObject respObj = new JSONObject(json);
            // rawJson is set only when the reply parses as a JSON object; a parse failure leaves
            // it null and sets a fixed parse-error message.
            status.rawJson = respObj.toString();
            // Each field is copied only when present and not JSON null, so missing keys keep their
            // defaults. Example: {"statusCode":1,"desc":"ok"} gives status 1, message ok,
            // tokenCode 0 and userId null.
            if (!respObj.isNull("statusCode")) {
                status.status = respObj.optInt("statusCode");
            }
            if (!respObj.isNull("desc")) {
                status.message = respObj.optString("desc");
            }
            if (!respObj.isNull("userId")) {
                status.userId = respObj.optString("userId");
            }
            if (!respObj.isNull("userRefreshToken")) {
                status.userRefreshToken = respObj.optString("userRefreshToken", "");
            }
            if (!respObj.isNull("userToken")) {
                status.userToken = respObj.optString("userToken", "");
            }
            if (!respObj.isNull("tokenCode")) {
                status.tokenCode = respObj.optInt("tokenCode");
            }
            if (!respObj.isNull("bizFrom")) {
                status.bizFrom = respObj.optString("bizFrom");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            status.message = "解析异常";
        }
        return status;

    }

}
