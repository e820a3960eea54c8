package com.jalvotra.creditcard.data;

import java.util.ArrayList;

/** A card number of a bank card (table TG: card id in j, the number as shown in f). */
@DbHelper.Table("TG")
public class CreditAccount extends DbHelper {
    @Col("j")
    private long cardId;
    @Col("f")
    private String cardNumber;

    public CreditAccount() {
    }

    public CreditAccount(long cardId, String cardNumber) {
        this.cardId = cardId;
        this.cardNumber = cardNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    /** The numbers of one card, in the order they were stored. */
    static ArrayList getByCardId(long cardId) {
        return query(CreditAccount.class, "j = ?", new String[] { String.valueOf(cardId) });
    }
}
