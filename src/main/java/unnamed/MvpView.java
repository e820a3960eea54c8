package unnamed;

/**
 * The view side of MvpPresenter: MvpActivity and MvpFragment are views a presenter attaches to.
 */
public interface MvpView {
}
