/*
 * Gson-backed holder for a list of ShbBannerInfo, filled by fromJson from a JSON array;
 * ShbParseSuccView reads it through getBannerlist after a banner fetch.
 */
package com.lanrovan.android.sdkhuabeiimport.data;

import android.support.annotation.Keep;

import java.lang.reflect.Type;
import java.util.ArrayList;

import com.google.gson.Gson;
import unnamed.JsonModel;
import com.google.gson.reflect.TypeToken;

@Keep
public class ShbBannerList implements JsonModel<ShbBannerList> {
    private ArrayList<ShbBannerInfo> bannerlist;

    public ArrayList<ShbBannerInfo> getBannerlist() {
        return bannerlist;
    }

    public void setBannerlist(ArrayList<ShbBannerInfo> bannerlist) {
        this.bannerlist = bannerlist;
    }

    public ShbBannerList(){}

    public ShbBannerList(ArrayList<ShbBannerInfo> bannerlist){
        this.bannerlist = bannerlist;
    }

    /**
     * Ignores this instance and returns a new one, so the input must be a top-level JSON array
     * such as [{...},{...}], not an object with a bannerlist key; the TypeToken keeps the element
     * type that erasure would otherwise drop.
     */
    @Override
    public ShbBannerList fromJson(String json) {
        Gson parser = new Gson();
        Type listType = new TypeToken<ArrayList<ShbBannerInfo>>() {
        }.getType();
        ArrayList<ShbBannerInfo> infos = parser.fromJson(json, listType);
        ShbBannerList shbBanner = new ShbBannerList(infos);
        return shbBanner;
    }
}
