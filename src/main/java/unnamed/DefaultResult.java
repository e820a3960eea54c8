/*
 * Shared singleton result, used when a route yields no specific result.
 */
package unnamed;

public class DefaultResult implements RouteResult {
    private static DefaultResult instance = new DefaultResult();

    public static DefaultResult getInstance() {
        return instance;
    }
}
