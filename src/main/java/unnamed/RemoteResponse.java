package unnamed;

import java.util.Map;

/** A raw remote answer: body bytes and HTTP headers. */
public class RemoteResponse {
    public interface SuccessCallback<T> {
        void onSuccess(T response);
    }

    public interface ErrorCallback {
        void onError(RouterUpdateEvent event);
    }

    private final byte[] data;
    private final Map<String, String> headers;

    public RemoteResponse(byte[] data, Map<String, String> headers) {
        this.data = data;
        this.headers = headers;
    }

    public byte[] getData() {
        return data;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
