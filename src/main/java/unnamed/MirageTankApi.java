/*
 * Sends signed JSON requests to the configured base URL through the shared Volley queue.
 * fetchStatus builds SignParams from the current time and a signature over version code, channel
 * and time, and sends them as the JSON body to the status path. The reply is mapped to
 * StatusResponse and handed to the caller's listeners.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.lanrovan.android.miragetank.MirageTankSDK;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.builder.JsonObjectRequestBuilder;
import com.lanrovan.lib.wacvolley.builder.RequestBuilder;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import org.json.JSONObject;

public class MirageTankApi {
    private MirageTankConfig config;

    public MirageTankApi(MirageTankConfig config){
        this.config = config;
    }

    /**
     * The URL comes from this instance's config, but the retry count is read from
     * MirageTankSDK.getMirageTankConfig(). A null body sends null JSON params.
     */
    private <T> void sendRequest(String path, JsonBean body, Class<T> resultClass, Response.Listener<T> responseListener, WacErrorListener errorListener) {
        JSONObject jsonBody = null;
        if(body != null) {
            jsonBody = body.toJsonObject();
        }
        String url = config.getBaseUrl();
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                MirageTankSDK.getMirageTankConfig().getRetryCount(), 1.0f);
        RequestBuilder builder = new JsonObjectRequestBuilder<T>().setHttpPath(url + path)
                .setJsonObjectParams(jsonBody).setResultClass(resultClass)
                .setRetryPolicy(retryPolicy).setResponseListener(responseListener).setErrorListener(errorListener);
        VolleyTools.getDefaultRequestQueue().add(builder.build());
    }

    /**
     * The signed text is plain concatenation without separators: version 12, channel "abc" and
     * time 1000 give "12abc1000". Only the timestamp and the signature go into the body.
     */
    private SignParams createAuthParams() {
        String versionCode = String.valueOf(HostSdkManager.getInstance().getVersionCode());
        String channel = String.valueOf(HostSdkManager.getInstance().getChannel());
        String timestamp = String.valueOf(System.currentTimeMillis());

        StringBuilder builder = new StringBuilder();
        builder.append(versionCode).append(channel).append(timestamp);
        SignParams authParams = new SignParams();
        authParams.timestamp = timestamp;
        authParams.sign = SignUtil.sign(builder.toString());

        return authParams;
    }

    public void fetchStatus(Response.Listener<StatusResponse> successListener,
                            WacErrorListener errorListener) {
        sendRequest("/mirage/status", createAuthParams(), StatusResponse.class, successListener, errorListener);
    }
}
