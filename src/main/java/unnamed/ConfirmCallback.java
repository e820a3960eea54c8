package unnamed;

/**
 * Answer of a credit guard sync: cancelled, or done with whether data was synced.
 */
public interface ConfirmCallback {
    void onCancel();

    void onConfirm(boolean sync);
}
