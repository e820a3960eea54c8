/*
 * Holds the home card list sorted for display. setCards copies the incoming list, bubble-sorts the
 * copy by free days from most to fewest, then drops the trailing cards whose free days are 0.
 * getCards never returns null; it gives a new empty list when nothing is stored.
 */
package unnamed;

import com.lanrovan.creditcardmgr.vo.CardHome;

import java.util.ArrayList;

public class CardHomeList {

    private ArrayList<CardHome.CardInfoHomeBean> cards;

    public ArrayList<CardHome.CardInfoHomeBean> getCards() {
        if (cards == null) {
            return new ArrayList<>();
        }
        return cards;
    }

    @SuppressWarnings("unchecked")
    public void setCards(ArrayList<CardHome.CardInfoHomeBean> cards) {
        try {
            if (cards == null) {
                this.cards = null;
            }
            // A null argument makes clone throw. The catch swallows that, leaving cards null, so
            // getCards returns an empty list.
            this.cards = (ArrayList<CardHome.CardInfoHomeBean>) cards.clone();
            int size = this.cards.size();
            // Example: free days 3, 0, 5 sort to 5, 3, 0, and the trailing-zero pass then leaves
            // 5, 3. Any negative values sort after the zeros and stop the removal, so those zeros
            // stay.
            for (int i = 0; i < size - 1; i++) {
                for (int j = 0; j < size - 1 - i; j++) {
                    if (this.cards.get(j).getFreeDays() < this.cards.get(j + 1).getFreeDays()) {
                        CardHome.CardInfoHomeBean temp = this.cards.get(j);
                        this.cards.set(j, this.cards.get(j + 1));
                        this.cards.set(j + 1, temp);
                    }
                }
            }

            // 移除末尾 days = 0 的卡

            for (int i = size - 1; i >= 0 && this.cards.get(i).getFreeDays() == 0; i--) {
                this.cards.remove(i);
            }
        } catch (Exception e) {
        }
    }

}
