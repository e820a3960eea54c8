/*
 * Builds short summary texts from the first card of the list stored by setCards. Both getters
 * return "" when the list is empty, the first entry is null, the needed field is missing or any
 * exception is thrown.
 */
package unnamed;

import com.lanrovan.creditcardmgr.vo.CardHome;

import java.util.ArrayList;

public class CardSummaryHelper {

    private CardHomeList cardList = new CardHomeList();

    public void setCards(ArrayList<CardHome.CardInfoHomeBean> list) {
        cardList.setCards(list);
    }

    /**
     * Joins the two-character bank short name, 免息, the first card's free days and 天, so 50 days
     * ends in "免息50天". Zero or fewer days gives "".
     */
    public String getFreeDaysText() {
        try {
            if (!CommonUtils.isCollectionEmpty(cardList.getCards()) &&
                    cardList.getCards().get(0) != null && cardList.getCards().get(0).getFreeDays() > 0) {

                return getBankShortName() + "免息" + cardList.getCards().get(0).getFreeDays() + "天";
            }
            return "";
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Takes the first two characters of the first card's alias. A one-character alias makes
     * substring throw, and the catch turns that into "".
     */
    public String getBankShortName() {
        try {
            if (!CommonUtils.isCollectionEmpty(cardList.getCards()) && cardList.getCards().get(0) != null &&
                    !StringUtils2.isNullOrEmpty(cardList.getCards().get(0).getBankAlias())) {
                return cardList.getCards().get(0).getBankAlias().substring(0, 2);
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }
}
