package unnamed;

/**
 * Ties a presenter to its view type; it declares no methods.
 */
public interface Presenter2<V extends BaseView> {
}
