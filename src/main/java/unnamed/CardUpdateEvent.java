package unnamed;

import com.lanrovan.creditcardmgr.vo.CreditCard;

/**
 * Event-bus event: a card was loaded again, with its position in the card list (-1: none).
 */
public class CardUpdateEvent {
    public final CreditCard card;
    public final int position;

    public CardUpdateEvent(CreditCard card, int position) {
        this.card = card;
        this.position = position;
    }
}
