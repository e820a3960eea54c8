/*
 * Marker interface tying a presenter to its BaseView type; it declares no methods.
 */
package unnamed;

public interface Presenter<V extends BaseView> {
}
