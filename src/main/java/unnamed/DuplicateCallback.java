package unnamed;

/**
 * The two choices of the duplicate-name dialog.
 */
public interface DuplicateCallback {
    void onEditNow();

    void onUseStill();
}
