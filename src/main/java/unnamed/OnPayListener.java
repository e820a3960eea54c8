package unnamed;

/**
 * Hears a card marked as repaid from its info page.
 */
public interface OnPayListener {
    void onPay(long cardId, int cardIndex);
}
