/*
 * Wraps a list of LoanGroup values decoded from a top-level JSON array, returning a fresh holder
 * from fromJson.
 */
package com.lanrovan.creditcardmgr.vo.ListData;

import com.lanrovan.creditcardmgr.vo.LoanGroup;

import java.util.ArrayList;

import unnamed.JsonDeserializable;
import unnamed.JsonParser;
import com.google.gson.reflect.TypeToken;

public class ListLoanGroup implements JsonDeserializable<ListLoanGroup> {
  private ArrayList<LoanGroup> list;

  public ListLoanGroup() {
  }

  public ListLoanGroup(ArrayList<LoanGroup> list) {
    this.list = list;
  }

  public ArrayList<LoanGroup> getList() {
    return list;
  }

  @Override
  public ListLoanGroup fromJson(String jsonString) {
    // The anonymous TypeToken subclass keeps the ArrayList<LoanGroup> element type at run time,
    // which ArrayList.class alone could not express.
    ArrayList<LoanGroup> groupArrayList = (new JsonParser()).fromJson(jsonString, new TypeToken<ArrayList<LoanGroup>>() {}.getType());
    return new ListLoanGroup(groupArrayList);
  }
}
