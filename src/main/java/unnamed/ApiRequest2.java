/*
 * Volley request that prefixes most URLs with WebUrls.appSecret and turns the server's reply into
 * a typed model. parseNetworkResponse first has the superclass parseResponse split the reply into
 * a code, error text and data string. A non-zero code becomes an error, and two codes also trigger
 * a logout or a user-info refresh. A zero code with data is turned into T through a fresh
 * modelClass instance's fromJson, and NamedBuilder models are named first. Anything that yields no
 * model becomes the "无数据" error that BannerLoader matches on.
 */
package unnamed;

import android.content.Intent;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lanrovan.creditcardmgr.app.activity.TransparentActivity;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.Map;

import org.json.JSONObject;

public class ApiRequest2<T extends JsonDeserializable<T>> extends ApiRequest<T> {

    /**
     * Kept because parseNetworkResponse creates T reflectively with newInstance, so T needs an
     * accessible no-argument constructor or parsing ends in a VolleyError.
     */
    private final Class<T> modelClass;
    /**
     * Optional name given to NamedBuilder models before parsing; of the constructors, only the Map
     * one with a trailing name argument sets it.
     */
    public String name;

    public ApiRequest2(int method, String url, JSONObject jsonRequest,
                       Class<T> modelClass,
                       Response.Listener<T> listener,
                       WacErrorListener errorListener) {
        super(method, WebUrls.appSecret + url, jsonRequest, listener, errorListener);
        this.modelClass = modelClass;
    }

    public ApiRequest2(int method, String url, Map<String, String> params,
                       Class<T> modelClass,
                       Response.Listener<T> listener,
                       WacErrorListener errorListener, String name) {
        this(method, url, params, modelClass, listener, errorListener);
        this.name = name;
    }

    public ApiRequest2(int method, String url, Map<String, String> params,
                       Class<T> modelClass,
                       Response.Listener<T> listener,
                       WacErrorListener errorListener) {
        super(method, WebUrls.appSecret + url, params, listener, errorListener);
        this.modelClass = modelClass;
    }

    public ApiRequest2(int method, String url, String body,
                       Class<T> modelClass,
                       Response.Listener<T> listener,
                       WacErrorListener errorListener) {
        super(method, WebUrls.appSecret + url, body, listener, errorListener);
        this.modelClass = modelClass;
    }

    /**
     * Sends url as given, without the WebUrls.appSecret prefix that the other constructors add.
     */
    public ApiRequest2(int method, String url, JSONObject jsonRequest,
                       Class<T> modelClass,
                       Response.Listener<T> listener,
                       WacErrorListener errorListener,
                       boolean noSecret) {

        super(method, url, jsonRequest, listener, errorListener);
        this.modelClass = modelClass;
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {

        ApiResult result = parseResponse(response);

        int status = result.code;
        String msg = result.error;

        // Any non-zero code fails the request, and the reply's error text becomes the VolleyError
        // message once the side effects below have run.
        if (status != 0) {
            // Code 5004 logs the user out and starts TransparentActivity from the application
            // context, which needs FLAG_ACTIVITY_NEW_TASK because no Activity is starting it.
            if (status == 5004) {
                AppGlobals.getControlCenter().logout();
                Intent intent = new Intent(AppGlobals.getApplicationContext(), TransparentActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                AppGlobals.getApplicationContext().startActivity(intent);

            } else if (status == 5005) {
                // Code 5005 asks AccountSession for user info on a new thread so parsing does not
                // wait on it; the request still fails with the message.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AccountSession.getInstance().getUserInfo();
                    }
                }).start();
            }
            return Response.error(new VolleyError(msg));
        }

        T model = null;
        try {
            // A null data string or the literal "[]" leaves model null, and the request ends in
            // the no-data error below.
            if (null != result.data && !"[]".equals(result.data)) {
                String json = result.data;
                // The named path applies only when the model type implements NamedBuilder and name
                // is non-empty; fromJson is then called on whatever setName returns.
                if (modelClass.newInstance() instanceof NamedBuilder && !StringUtils2.isNullOrEmpty(name)) {
                    model = ((JsonDeserializable<T>) ((NamedBuilder) modelClass.newInstance()).setName(name)).fromJson(json);
                } else {
                    model = modelClass.newInstance().fromJson(json);
                }
            }
        } catch (InstantiationException | IllegalAccessException e) {
            // Reflection failures, such as a missing or inaccessible no-argument constructor, are
            // returned as errors instead of being thrown.
            return Response.error(new VolleyError(e));
        }
        // Reached on an empty payload, or when fromJson returns null.
        // BannerLoader compares error text against this exact string.
        if (null == model) {
            return Response.error(new VolleyError("无数据"));
        }
        // Cache headers from the HTTP response are passed along so Volley can cache the parsed
        // model.
        return Response.success(model, HttpHeaderParser.parseCacheHeaders(response));
    }
}
