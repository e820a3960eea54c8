/*
 * Route result wrapping any object, read back by RouterHelper.routeObject.
 */
package unnamed;

public class ObjectResult implements RouteResult {

    public final Object value;

    public ObjectResult(Object value) {
        this.value = value;
    }
}
