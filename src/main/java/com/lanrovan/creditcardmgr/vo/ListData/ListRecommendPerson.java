/*
 * Wraps a list of RecommendPerson entries decoded from a top-level JSON array, with fromJson
 * returning a new holder.
 */
package com.lanrovan.creditcardmgr.vo.ListData;

import com.lanrovan.creditcardmgr.vo.RecommendPerson;

import java.util.ArrayList;

import unnamed.JsonDeserializable;
import unnamed.JsonParser;
import com.google.gson.reflect.TypeToken;

public class ListRecommendPerson implements JsonDeserializable<ListRecommendPerson> {
  private ArrayList<RecommendPerson> list;

  public ListRecommendPerson() {
  }

  public ListRecommendPerson(ArrayList<RecommendPerson> list) {
    this.list = list;
  }

  public ArrayList<RecommendPerson> getList() {
    return list;
  }

  public void setList(ArrayList<RecommendPerson> list) {
    this.list = list;
  }

  @Override
  public ListRecommendPerson fromJson(String jsonString) {
    // There is no null check on the input; every string goes straight to JsonParser, and the
    // TypeToken keeps the RecommendPerson element type.
    ArrayList<RecommendPerson> recommendPersonArrayList = (new JsonParser()).fromJson(jsonString, new TypeToken<ArrayList<RecommendPerson>>() {}.getType());
    return new ListRecommendPerson(recommendPersonArrayList);
  }
}
