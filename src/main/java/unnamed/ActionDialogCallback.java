package unnamed;

/**
 * The buttons of an ActionDialog that offers a retry: cancel and retry.
 */
public interface ActionDialogCallback {
    void onCancel();

    void onRetry();
}
