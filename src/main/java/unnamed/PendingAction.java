package unnamed;

/**
 * What waits for the end of a login started from the account SDK.
 */
public interface PendingAction {
    void onSuccess();

    void onCancel();
}
