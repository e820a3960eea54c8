/*
 * Holds a list of HomeAd banners and builds one from JSON text by decoding the whole string as a
 * ListHomeAd object, not as a bare array.
 */
package com.lanrovan.creditcardmgr.vo.ListData;

import com.lanrovan.creditcardmgr.vo.HomeAd;

import java.util.ArrayList;

import unnamed.JsonDeserializable;
import unnamed.JsonParser;

public class ListHomeAd implements JsonDeserializable<ListHomeAd>
{

    private ArrayList<HomeAd> bannerList;

    public ListHomeAd()
    {
    }

    public ListHomeAd(ArrayList<HomeAd> list)
    {
        bannerList = list;
    }

    public ArrayList<HomeAd> getBannerList()
    {
        return bannerList;
    }

    public void setBannerList(ArrayList<HomeAd> arraylist)
    {
        bannerList = arraylist;
    }

    @Override
    public ListHomeAd fromJson(String s)
    {
        // Returns a new instance and leaves this one unchanged, so callers must use the return
        // value rather than the receiver.
        return (new JsonParser()).fromJson(s, ListHomeAd.class);
    }
}
