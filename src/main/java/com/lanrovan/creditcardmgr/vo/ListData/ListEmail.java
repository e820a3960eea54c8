/*
 * Reads bound email entries from the "bindedMails" field of a JSON object, where the array is
 * stored as a string. The String overload parses text into a JSONObject and delegates to the
 * JSONObject overload, so both paths read the same key and return a new instance.
 */
package com.lanrovan.creditcardmgr.vo.ListData;

import com.lanrovan.creditcardmgr.vo.Email;

import org.json.JSONObject;

import java.util.ArrayList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import unnamed.Chainable;
import unnamed.JsonDeserializable;

public class ListEmail implements Chainable<ListEmail>, JsonDeserializable<ListEmail> {

    private ArrayList<Email> list;

    @Override
    public ListEmail fromJson(String json) {
        // If the text is not valid JSON, the JSONObject constructor throws. This overload turns
        // that into a null result rather than passing the exception on.
        try {
            return fromJson(new JSONObject(json));
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    public ArrayList<Email> getList() {
        return list;
    }

    public void setList(ArrayList<Email> list) {
        this.list = list;
    }

    public ListEmail()
    {

    }
    public ListEmail(ArrayList<Email> list)
    {
        this.list = list;
    }
    @Override
    public ListEmail fromJson(JSONObject jObject) {
        if(jObject == null)
            return null;
        ListEmail listEmail;
        String json = jObject.optString("bindedMails");
        // When the key is absent, optString gives an empty string and Gson yields null, so the
        // returned instance then holds a null list.
        ArrayList<Email> list = new Gson().fromJson(json, new TypeToken<ArrayList<Email>>() {}.getType());

        listEmail = new ListEmail(list);
        return listEmail;
    }
}
