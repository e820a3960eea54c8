package unnamed;

/**
 * A screen whose form state an InputStatePresenter holds.
 */
public interface FormView {
    boolean isActive();
}
