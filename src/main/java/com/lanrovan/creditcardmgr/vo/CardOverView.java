/*
 * Holds a card count and a total debt string, and builds a new instance from JSON through
 * JsonParser.
 */
package com.lanrovan.creditcardmgr.vo;

import unnamed.JsonDeserializable;
import unnamed.JsonParser;

public class CardOverView implements JsonDeserializable<CardOverView> {

    private int cardCount;
    private String totalDebt;

    public int getCardCount() {
        return cardCount;
    }

    public void setCardCount(int cardCount) {
        this.cardCount = cardCount;
    }

    public String getTotalDebt() {
        return totalDebt;
    }

    public void setTotalDebt(String totalDebt) {
        this.totalDebt = totalDebt;
    }

    /**
     * Returns a fresh object from the parser and leaves this instance's fields untouched.
     */
    @Override
    public CardOverView fromJson(String s) {
        JsonParser jsonParser = new JsonParser();
        return jsonParser.fromJson(s, CardOverView.class);
    }
}
