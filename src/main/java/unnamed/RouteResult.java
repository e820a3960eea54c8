package unnamed;

/**
 * What a route processor hands back to the router: an intent to start, a value, or only that the
 * link was handled.
 */
public interface RouteResult {
}
