/*
 * Volley listener that passes each parsed RemoteResponse straight to the SuccessCallback captured
 * by create, and holds no other state.
 */
package unnamed;

import com.android.volley.Response;

final class ByteArrayResponseListener implements Response.Listener<RemoteResponse> {

    private final RemoteResponse.SuccessCallback callback;

    private ByteArrayResponseListener(RemoteResponse.SuccessCallback callback) {
        this.callback = callback;
    }

    public static Response.Listener<RemoteResponse> create(RemoteResponse.SuccessCallback callback) {
        return new ByteArrayResponseListener(callback);
    }

    @Override
    public void onResponse(RemoteResponse response) {
        callback.onSuccess(response);
    }
}
