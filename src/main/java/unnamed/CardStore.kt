/*
 * Holds an in-memory card list and the deleted-card set; clearCardList empties the list in place.
 */
package unnamed

import com.lanrovan.creditcardmgr.vo.CardCash
import com.lanrovan.creditcardmgr.vo.DeletedCards

class CardStore {
    var cardList = ArrayList<CardCash>()
    var deletedCards = DeletedCards()

    fun clearCardList(){
        this.cardList.clear()
    }
}
