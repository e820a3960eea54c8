/*
 * Sends a RemoteRequest and reports a successful RemoteResponse through the given callback.
 */
package unnamed;

public interface RequestExecutor {

    void execute(RemoteRequest<?> request, RemoteResponse.SuccessCallback<RemoteResponse> successCallback);

}
