package unnamed;

/**
 * Hears the card detail head asking for the card's bills again (after a repayment was marked).
 */
public interface OnHeadClickListener {
    void onHeadClick(long cardId, int cardIndex);
}
