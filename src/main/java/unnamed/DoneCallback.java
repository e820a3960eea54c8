package unnamed;

/**
 * Told once a credit-line bill import has finished.
 */
public interface DoneCallback {
    void onImportFinished();
}
