package unnamed;

/**
 * Hears that a card's repay state was set (by the repay dialog or the repaid switch): the card id,
 * its list position (-1 for the header's card) and whether the refresh shows a loading dialog.
 */
public interface RepaySetListener {
    void onRepaySet(long id, int position, boolean showLoading);
}
