package unnamed;

/**
 * Told when the first-run overlay is closed.
 */
public interface OverlayDismissCallback {
    void onDismiss();
}
