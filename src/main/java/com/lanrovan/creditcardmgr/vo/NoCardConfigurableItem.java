/*
 * Describes one configurable item with a title, a subtitle, image and link URLs, a start and end
 * time and a tag. The setters for link, subtitle, image and title turn the text "null" into an
 * empty string. fromJson reads a JSON array and keeps only its first element.
 */
package com.lanrovan.creditcardmgr.vo;

import java.util.ArrayList;

import unnamed.JsonDeserializable;
import unnamed.StringUtils2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class NoCardConfigurableItem implements JsonDeserializable<NoCardConfigurableItem> {
    /**
     * Stays 0 unless setDrawable is called; nothing else here assigns it.
     */
    private int drawable = 0;
    private int id = 0;
    private String imgUrl = "";
    private String linkUrl = "";
    private String secondTitle = "";
    private String title = "";
    private String startTime = "";
    private String endTime = "";
    private String tag = "";

    public NoCardConfigurableItem() {
    }

    /**
     * This constructor assigns fields directly and skips the "null" check that the setters apply.
     */
    public NoCardConfigurableItem(int id, String title, String secondTitle, String imgUrl, String linkUrl) {
        this.linkUrl = linkUrl;
        this.id = id;
        this.secondTitle = secondTitle;
        this.title = title;
        this.imgUrl = imgUrl;
    }

    public int getDrawable() {
        return this.drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        // When StringUtils2.contentEquals matches the literal "null", the field becomes empty; any
        // other text is stored as given.
        this.linkUrl = StringUtils2.contentEquals("null", linkUrl) ? "" : linkUrl;
    }

    public String getSecondTitle() {
        return this.secondTitle;
    }

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = StringUtils2.contentEquals("null", secondTitle) ? "" : secondTitle;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = StringUtils2.contentEquals("null", imgUrl) ? "" : imgUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = StringUtils2.contentEquals("null", title) ? "" : title;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public NoCardConfigurableItem fromJson(String json) {
        ArrayList<NoCardConfigurableItem> items = (ArrayList) new Gson().fromJson(json, new TypeToken<ArrayList<NoCardConfigurableItem>>() {
        }.getType());
        // A null result, an empty array or a null first element gives a default item, so callers
        // always get a non-null object; items after the first are dropped.
        return (items == null || items.isEmpty() || items.get(0) == null) ? new NoCardConfigurableItem() : items.get(0);
    }
}
