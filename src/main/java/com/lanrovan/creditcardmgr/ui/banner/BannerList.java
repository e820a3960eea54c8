/*
 * Holds a named or unnamed list of BannerData parsed with Gson. A caller sets the name with
 * setName, which returns this for chaining, then calls fromJson. fromJson returns a fresh
 * BannerList rather than filling the receiver.
 */
package com.lanrovan.creditcardmgr.ui.banner;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonDeserializable;
import unnamed.NamedBuilder;
import unnamed.StringUtils2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

@Keep
public class BannerList implements NamedBuilder, JsonDeserializable<BannerList>, Serializable {
    public String listName;
    public ArrayList<BannerData> list = new ArrayList<>();

    public BannerList() {
    }

    public BannerList(ArrayList<BannerData> list) {
        this.list = list;
    }

    public ArrayList<BannerData> getList() {
        return list;
    }

    @Override
    public BannerList setName(String name) {
        listName = name;
        return this;
    }


    @Override
    public BannerList fromJson(String s) {
        Gson jsonParser = new Gson();
        ArrayList<BannerData> dataList = new ArrayList<>();
        // With no name, s must be a top-level JSON array. With a name such as "banners", s is an
        // object like {"banners":[...]} and only that array is read. In the named branch, a
        // missing key or bad text is caught and gives an empty list.
        if (StringUtils2.isNullOrEmpty((CharSequence) listName)) {
            dataList = jsonParser.fromJson(s, new TypeToken<ArrayList<BannerData>>() {
            }.getType());
        } else {
            try {
                JSONObject jsonObject = new JSONObject(s);
                JSONArray array = jsonObject.optJSONArray(listName);
                dataList = new Gson().fromJson(array.toString(), new TypeToken<ArrayList<BannerData>>() {
                }.getType());
            } catch (Exception e) {
            }
        }
        return new BannerList(dataList);
    }

    public int size() {
        return list == null ? 0 : list.size();
    }
}
