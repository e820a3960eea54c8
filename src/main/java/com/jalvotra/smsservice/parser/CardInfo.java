package com.jalvotra.smsservice.parser;

import java.util.ArrayList;
import java.util.List;

/** The card an SMS is about: tail number, credit or debit, and the balances it reports. */
public class CardInfo {
    String tailNum;
    boolean creditCard;
    final List<Money> balances = new ArrayList<Money>();
    final List<Money> otherBalances = new ArrayList<Money>();

    public String getTailNum() {
        return tailNum;
    }

    public boolean isCreditCard() {
        return creditCard;
    }

    public boolean hasBalance() {
        return !balances.isEmpty();
    }

    public int getBalanceCount() {
        return balances.size();
    }

    public Money getBalance(int i) {
        return balances.get(i);
    }

    public int getOtherBalanceCount() {
        return otherBalances.size();
    }

    public Money getOtherBalance(int i) {
        return otherBalances.get(i);
    }
}
