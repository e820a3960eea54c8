package unnamed;

/**
 * Listener with one hook per route stage (prepare, execute, complete, cancel), each given the
 * request and a LifecycleCallback.
 */
public interface NeutronEventListener{
    void onPrepare(RouteRequest request, LifecycleCallback callback);
    void onExecute(RouteRequest request, LifecycleCallback callback);
    void onComplete(RouteRequest request, LifecycleCallback callback);
    void onCancel(RouteRequest request, LifecycleCallback callback);
}
