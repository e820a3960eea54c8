package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import org.json.JSONObject;

public class JsonResponseRequest<T extends JsonParsable<T>> extends BaseJsonRequest<T> {
    private final Class<T> responseType;

    public JsonResponseRequest(int method, String url, String apiName,
            JSONObject requestBody, Class<T> responseType, Response.Listener<T> listener,
            WacErrorListener requestErrorListener) {
        super(method, url, apiName, requestBody, listener, requestErrorListener);
        this.responseType = responseType;
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        ResponseStatus2 status = parseStatusResponse(response);

        int code = status.statusCode;
        String errMsg = status.desc;
        T result = null;

        JSONObject jb = null;

        try {
            jb = new JSONObject(status.rawJson);

            if (status.isAuthFailed() || status.isTokenInvalid()) {
                // 鉴权失败或 token 失效时通知宿主
                ErrorCallback errorCallback = HostSdkManager.getInstance().getErrorCallback();

                if (errorCallback != null) {
                    errorCallback.onError(status.statusCode, "token失效, 请重新再试");
                }
            }

            boolean isSuccessCode = (code == 1 || code == -3);
            if (!isSuccessCode) { //error case.
                // Response.error需要的是一个非空的VolleyError
                return Response.error(new VolleyError(errMsg));
            }

        } catch (Exception e) {
            e.printStackTrace();
            jb = null;
        }

        try {
            if (status.rawJson != null) {
                result = responseType.newInstance().fromJson(jb);
            }

        } catch (java.lang.InstantiationException exception) {
            errMsg =  "网络错误 缺少无参构造方法";

        } catch (IllegalAccessException exception) {
            errMsg = "网络错误 无访问权限";

        }

        //正确的返回结果.
        if (result != null) {
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } else {
            //避免返回空.
            return Response.error(new VolleyError(errMsg));
        }
    }
}
