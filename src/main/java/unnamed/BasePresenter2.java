package unnamed;

/**
 * Base of the presenters that are handed their view when they are built.
 */
public abstract class BasePresenter2 {
    protected final Object view;

    public BasePresenter2(Object view) {
        this.view = view;
    }
}
