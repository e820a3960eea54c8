/*
 * Turns a RemoteRequest into a raw-bytes Volley request and queues it on the shared default
 * request queue, returning before any network work happens. The URL, method, body and headers are
 * copied onto a ByteArrayRequestBuilder. On success the parser wraps the reply in a RemoteResponse
 * for the success callback; a transport error becomes a RouterUpdateEvent for the request's own
 * error callback.
 */
package unnamed;

import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.builder.ByteArrayRequestBuilder;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.Map;

public class ByteArrayRequestExecutor implements RequestExecutor {

    @Override
    public void execute(final RemoteRequest<?> request, RemoteResponse.SuccessCallback<RemoteResponse> successCallback) {
        ByteArrayRequestBuilder<RemoteResponse> builder = new ByteArrayRequestBuilder<>();
        builder.setUrl(request.getUrl());
        builder.setMethod(request.getMethod());
        builder.setBody(request.getBody());
        Map<String, String> headers = request.getHeaders();
        // A null header map means no extra headers, not a failure.
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        builder.setParser(ByteArrayResponseParser.getInstance());
        builder.setResponseListener(ByteArrayResponseListener.create(successCallback));
        builder.setErrorListener(new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                // The library's error code and message are carried over unchanged, so the caller
                // sees the same values.
                RouterUpdateEvent errorEvent = new RouterUpdateEvent(error.getErrCode(), error.getErrMsg());
                request.getErrorCallback().onError(errorEvent);
            }
        });

        VolleyTools.getDefaultRequestQueue().add(builder.build());
    }
}
