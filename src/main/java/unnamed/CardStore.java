package unnamed;

import com.lanrovan.creditcardmgr.vo.CardCash;
import com.lanrovan.creditcardmgr.vo.DeletedCards;

import java.util.ArrayList;

/**
 * What the card package shows: the visible cards and the deleted ones that can be brought back.
 */
public class CardStore {
    private final ArrayList<CardCash> cardList = new ArrayList<>();
    private DeletedCards deletedCards = new DeletedCards();

    public ArrayList<CardCash> getCardList() {
        return cardList;
    }

    public void setCardList(ArrayList<CardCash> cards) {
        cardList.clear();
        if (cards != null) {
            cardList.addAll(cards);
        }
    }

    public void clearCardList() {
        cardList.clear();
    }

    public DeletedCards getDeletedCards() {
        return deletedCards;
    }

    public void setDeletedCards(DeletedCards deletedCards) {
        this.deletedCards = deletedCards;
    }
}
