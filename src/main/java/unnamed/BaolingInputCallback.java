package unnamed;

/**
 * Receives the passcode typed in BaolingInputDialog.
 */
public interface BaolingInputCallback {
    void onInput(String password, Object extra);
}
