package unnamed;

/**
 * The two buttons of a message dialog: confirm and cancel.
 */
public interface DialogClickListener {
    void onConfirmClick();

    void onCancelClick();
}
