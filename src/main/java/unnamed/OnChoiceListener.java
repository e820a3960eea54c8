package unnamed;

/**
 * The two buttons of a ResultDialog.
 */
public interface OnChoiceListener {
    void onPositive();

    void onNegative();
}
