package unnamed;

/** Told when the user cancels the sign-in that a page asked for. */
public interface RefreshCallback {
    void onCancel();
}
