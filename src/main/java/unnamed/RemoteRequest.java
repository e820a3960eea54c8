/*
 * Describes one outgoing request. The URL, method code and error callback are fixed at
 * construction, and subclasses supply the body and headers. ByteArrayRequestExecutor reads all
 * five when it builds the network call.
 */
package unnamed;

import java.util.Map;

public abstract class RemoteRequest<T> {

    private final String url;

    private final int method;

    private final RemoteResponse.ErrorCallback errorCallback;

    public RemoteRequest(String url, int method, RemoteResponse.ErrorCallback errorCallback) {
        this.url = url;
        this.method = method;
        this.errorCallback = errorCallback;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public RemoteResponse.ErrorCallback getErrorCallback() {
        return errorCallback;
    }

    public abstract byte[] getBody();

    /**
     * May return null; ByteArrayRequestExecutor then adds no headers.
     */
    public abstract Map<String, String> getHeaders();
}
