package unnamed;

/**
 * Lets every route through and tells the auth listeners of each route that completed.
 */
public class AuthRouteListener implements NeutronEventListener {
    @Override
    public void onPrepare(RouteRequest request, LifecycleCallback callback) {
        callback.onCompleted();
    }

    @Override
    public void onExecute(RouteRequest request, LifecycleCallback callback) {
        callback.onCompleted();
    }

    @Override
    public void onComplete(RouteRequest request, LifecycleCallback callback) {
        AuthManager.getInstance().notifyAuthListeners(request);
        callback.onCompleted();
    }

    @Override
    public void onCancel(RouteRequest request, LifecycleCallback callback) {
        callback.onCompleted();
    }
}
