/*
 * Reads the topMenu array from a JSON object and keeps it as a list of NoCardConfigurableItem.
 * fromJson extracts the array with org.json, turns it back into text and decodes that text with
 * JsonParser into a new holder.
 */
package com.lanrovan.creditcardmgr.vo.ListData;

import com.lanrovan.creditcardmgr.vo.NoCardConfigurableItem;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.JsonDeserializable;
import unnamed.JsonParser;
import com.google.gson.reflect.TypeToken;

public class ListPersonInfoTopConfigurable implements JsonDeserializable<ListPersonInfoTopConfigurable> {

  private ArrayList<NoCardConfigurableItem> list;

  public ListPersonInfoTopConfigurable() {
  }

  /**
   * Only the list argument is stored; the class has no fields for the two item arguments.
   */
  public ListPersonInfoTopConfigurable(ArrayList<NoCardConfigurableItem> list, NoCardConfigurableItem actItem, NoCardConfigurableItem bannerItem) {
    this.list = list;
  }

  public ArrayList<NoCardConfigurableItem> getList() {
    return list;
  }

  public void setList(ArrayList<NoCardConfigurableItem> arrayList) {
    list = arrayList;
  }

  @Override
  public ListPersonInfoTopConfigurable fromJson(String jsonString) {
    if (jsonString == null) {
      return null;
    }
    String jsonString0="";
    try {
      // A missing or non-array topMenu makes optJSONArray return null, the following toString
      // throws, and the exception is swallowed, so jsonString0 stays empty.
      jsonString0 = (new JSONObject(jsonString)).optJSONArray("topMenu").toString();
    } catch (Exception ex) {

    } finally {

    }
    ArrayList<NoCardConfigurableItem> cardHotServiceBannerItemArrayList = (new JsonParser()).fromJson(jsonString0, new TypeToken<ArrayList<NoCardConfigurableItem>>() {}.getType());

    ListPersonInfoTopConfigurable listNoCardConfigurable = new ListPersonInfoTopConfigurable();
    // The decoded list is stored as is, with no empty-list fallback, so callers of getList need
    // their own null check.
    listNoCardConfigurable.setList(cardHotServiceBannerItemArrayList);

    return listNoCardConfigurable;
  }
}
