/*
 * Splits one JSON object into four arrays of NoCardConfigurableItem and keeps them as one full
 * list plus three single items. fromJson reads each array by key with org.json, turns it back into
 * text, decodes that text with JsonParser, and then fills a new instance through its setters. The
 * hot service array becomes the list, and only the first element of each of the other three arrays
 * is kept. Missing or empty arrays are replaced by empty values, so each field except one left
 * unset by a constructor comes back non-null after fromJson.
 */
package com.lanrovan.creditcardmgr.vo.ListData;

import com.lanrovan.creditcardmgr.vo.NoCardConfigurableItem;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.JsonDeserializable;
import unnamed.JsonParser;
import com.google.gson.reflect.TypeToken;

public class ListNoCardConfigurable implements JsonDeserializable<ListNoCardConfigurable> {

    /**
     * Every item from the noCardHotServiceBanners array.
     */
    private ArrayList<NoCardConfigurableItem> list;
    /**
     * First item of the noCardGuideStr array.
     */
    private NoCardConfigurableItem guideItem;
    /**
     * First item of the noCardStrs array.
     */
    private NoCardConfigurableItem bannerItem;
    /**
     * First item of the noCardActBanners array.
     */
    private NoCardConfigurableItem actItem;

    public ListNoCardConfigurable() {}

    /**
     * guideItem is not set here and stays null until setGuideItem is called.
     */
    public ListNoCardConfigurable(ArrayList<NoCardConfigurableItem> list, NoCardConfigurableItem actItem, NoCardConfigurableItem bannerItem) {
        this.list = list;
        this.actItem = actItem;
        this.bannerItem = bannerItem;
    }

    public ArrayList<NoCardConfigurableItem> getList() {
        return list;
    }

    public void setList(ArrayList<NoCardConfigurableItem> arrayList) {
        list = arrayList;
    }

    public void setBannerItem(NoCardConfigurableItem bannerItem) {
        this.bannerItem = bannerItem;
    }

    public NoCardConfigurableItem getActItem() {
        return actItem;
    }

    public void setActItem(NoCardConfigurableItem actItem) {
        this.actItem = actItem;
    }

    public NoCardConfigurableItem getBannerItem() {
        return bannerItem;
    }

    public NoCardConfigurableItem getGuideItem() {
        return guideItem;
    }

    public void setGuideItem(NoCardConfigurableItem guideItem) {
        this.guideItem = guideItem;
    }

    @Override
    public ListNoCardConfigurable fromJson(String jsonString) {
        if (jsonString == null) {
            return null;
        }
        // Each string starts empty so that sections skipped by a failure below still have text to
        // hand to JsonParser.
        String jsonString0="";
        String actStr="";
        String bannerStr="";
        String tipsStr="";

        // On the first failure the remaining sections stay empty
        try {
            // optJSONArray returns null when a key is absent or not an array, and calling toString
            // on null throws; for example, if noCardActBanners is missing, jsonString0 keeps its
            // array text while actStr, bannerStr and tipsStr stay empty. Each step also parses the
            // whole input again, so invalid JSON leaves all four empty.
            jsonString0 = (new JSONObject(jsonString)).optJSONArray("noCardHotServiceBanners").toString();
            actStr = (new JSONObject(jsonString)).optJSONArray("noCardActBanners").toString();
            bannerStr = (new JSONObject(jsonString)).optJSONArray("noCardStrs").toString();
            tipsStr = (new JSONObject(jsonString)).optJSONArray("noCardGuideStr").toString();
        } catch (Exception ex) {

        } finally {

        }
        // The null and size checks below cover whatever JsonParser returns for empty or unusable
        // text.
        ArrayList<NoCardConfigurableItem> cardHotServiceBannerItemArrayList = (new JsonParser()).fromJson(jsonString0, new TypeToken<ArrayList<NoCardConfigurableItem>>() {}.getType());
        ArrayList<NoCardConfigurableItem> actBannerItemArrayList = (new JsonParser()).fromJson(actStr, new TypeToken<ArrayList<NoCardConfigurableItem>>() {}.getType());
        ArrayList<NoCardConfigurableItem> strBannerItemArrayList = (new JsonParser()).fromJson(bannerStr, new TypeToken<ArrayList<NoCardConfigurableItem>>() {}.getType());
        ArrayList<NoCardConfigurableItem> guideBannerItemArrayList = (new JsonParser()).fromJson(tipsStr, new TypeToken<ArrayList<NoCardConfigurableItem>>() {}.getType());

        ListNoCardConfigurable listNoCardConfigurable = new ListNoCardConfigurable();
        // The whole hot service array is kept, while an act array of three items keeps only its
        // element at index 0.
        listNoCardConfigurable.setList(cardHotServiceBannerItemArrayList != null ? cardHotServiceBannerItemArrayList : new ArrayList<NoCardConfigurableItem>());
        // An empty or missing array gives an empty list or a fresh NoCardConfigurableItem rather
        // than null, so readers of these four fields need no null check.
        listNoCardConfigurable.setActItem(actBannerItemArrayList != null && actBannerItemArrayList.size() > 0 ? actBannerItemArrayList.get(0) : new NoCardConfigurableItem());
        // bannerItem is taken from the noCardStrs array.
        listNoCardConfigurable.setBannerItem(strBannerItemArrayList != null && strBannerItemArrayList.size() > 0 ? strBannerItemArrayList.get(0) : new NoCardConfigurableItem());
        listNoCardConfigurable.setGuideItem(guideBannerItemArrayList != null && guideBannerItemArrayList.size() > 0 ? guideBannerItemArrayList.get(0) : new NoCardConfigurableItem());


        return listNoCardConfigurable;
    }
}
