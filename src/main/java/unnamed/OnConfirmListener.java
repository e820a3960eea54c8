package unnamed;

/**
 * The single button of a ResultDialog.
 */
public interface OnConfirmListener {
    void onConfirm();
}
