/*
 * Pairs a handled flag with a result that is never null, because a null result becomes the shared
 * DefaultResult.
 */
package unnamed;

public class RouteResponse {
    public final boolean handled;
    public final RouteResult result;

    public RouteResponse(boolean handled, RouteResult result) {
        this.handled = handled;
        this.result = result == null ? DefaultResult.getInstance() : result;
    }
}
