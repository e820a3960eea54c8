/*
 * Holds two lists of ribbon entries, one for the right and one for the left. Each entry has an
 * image URL, a link URL and an id. fromJson maps JSON onto a new instance with Gson, matching keys
 * to these field names.
 */
package com.lanrovan.creditcardmgr.vo;

import java.util.List;

import unnamed.JsonDeserializable;
import com.google.gson.Gson;

public class TopMixRibbon implements JsonDeserializable<TopMixRibbon> {

    @Override
    public TopMixRibbon fromJson(String json) {
        // Returns a new object rather than filling this one. A list absent from the JSON stays
        // null, not empty, so it must be checked before iterating.
        return new Gson().fromJson(json, TopMixRibbon.class);
    }

    private List<RibbonBean> rightRibbonList;
    private List<RibbonBean> leftRibbonList;

    public List<RibbonBean> getRightRibbonList() {
        return rightRibbonList;
    }

    public void setRightRibbonList(List<RibbonBean> rightRibbonList) {
        this.rightRibbonList = rightRibbonList;
    }

    public List<RibbonBean> getLeftRibbonList() {
        return leftRibbonList;
    }

    public void setLeftRibbonList(List<RibbonBean> leftRibbonList) {
        this.leftRibbonList = leftRibbonList;
    }

    /**
     * Declared static, so Gson can create entries without an outer TopMixRibbon instance. id has
     * no setter, so it is filled only by parsing.
     */
    public static class RibbonBean {

        private String imgUrl;
        private String linkUrl;
        private long id;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public long getId() {
            return id;
        }
    }
}
