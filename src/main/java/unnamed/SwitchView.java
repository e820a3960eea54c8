package unnamed;

/**
 * A page with the alert switches that AlertPresenter sets.
 */
public interface SwitchView {
    void setSwitchOn(boolean on);

    void setSwitchEnabled(boolean enabled);
}
