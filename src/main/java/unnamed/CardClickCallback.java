package unnamed;

import com.lanrovan.creditcardmgr.vo.CreditCard;

/**
 * What a card's "get bill" asks of the home page: a card with a bank entry gets its bills
 * (onCardClick), a card without one sends the user to the mailbox import (onMailClick).
 */
public interface CardClickCallback {
    void onMailClick();

    void onCardClick(CreditCard card, int position);
}
