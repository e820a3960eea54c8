/*
 * Wraps a card count parsed from raw text; fromJson expects a bare integer, not a JSON object.
 */
package com.lanrovan.android.billimport.entity;

import unnamed.JsonModel;

public class CardCountEntity implements JsonModel<CardCountEntity> {
    public int cardCount;

    public CardCountEntity() {
        super();
        this.cardCount = 0;
    }

    public CardCountEntity(String count) {
        super();
        this.cardCount = 0;
        // Integer.parseInt throws NumberFormatException on null or on non-integer text such as
        // "3.0".
        this.cardCount = Integer.parseInt(count);
    }

    @Override
    public CardCountEntity fromJson(String json) {
        return new CardCountEntity(json);
    }

    public int getCardCount() {
        return this.cardCount;
    }
}
