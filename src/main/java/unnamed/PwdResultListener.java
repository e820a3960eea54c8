package unnamed;

/**
 * Result of the lock password check.
 */
public interface PwdResultListener {
    void onResult(boolean success);
}
