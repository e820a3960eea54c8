/*
 * Wraps a list of CreditNetBank items read from a JSON array.
 */
package com.lanrovan.creditcardmgr.vo;

import java.lang.reflect.Type;
import java.util.List;

import unnamed.JsonDeserializable;
import unnamed.JsonParser;
import com.google.gson.reflect.TypeToken;

public class ListCreditNetBank implements JsonDeserializable<ListCreditNetBank>{

    /**
     * Null on an instance built with the no-arg constructor; only the list constructor sets it.
     */
    private List<CreditNetBank> list;

    public ListCreditNetBank() {

    }

    public ListCreditNetBank(List<CreditNetBank> list) {
        this.list = list;
    }

    public List<CreditNetBank> getList() {
        return list;
    }

    @Override
    public ListCreditNetBank fromJson(String json) {
        // The TypeToken keeps the generic element type at runtime so the parser can build
        // CreditNetBank elements instead of losing the type to erasure.
        final Type type =  new TypeToken<List<CreditNetBank>>(){}.getType();
        final List<CreditNetBank> result = new JsonParser().parse(json, type);
        return new ListCreditNetBank(result);
    }
}
