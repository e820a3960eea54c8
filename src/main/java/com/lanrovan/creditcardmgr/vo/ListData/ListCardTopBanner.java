/*
 * Maps a JSON object that holds four banner arrays onto this class with Gson, one List per key:
 * applyCardBanners, freeDaysBanners, cardServiceBanners and otherServiceBanners, with each element
 * becoming an OtherServiceBannersBean. fromJson returns a fresh instance and ignores the one it is
 * called on. A key absent from the JSON leaves its list null, so callers must check before
 * iterating. Gson fills fields by reflection on their names, so the field names have to match the
 * JSON keys.
 */
package com.lanrovan.creditcardmgr.vo.ListData;

import android.support.annotation.Keep;

import java.util.List;

import unnamed.JsonDeserializable;
import com.google.gson.Gson;

@Keep
public class ListCardTopBanner implements JsonDeserializable<ListCardTopBanner> {

    private List<OtherServiceBannersBean> applyCardBanners;
    private List<OtherServiceBannersBean> freeDaysBanners;

    private List<OtherServiceBannersBean> cardServiceBanners;//用卡服务


    private List<OtherServiceBannersBean> otherServiceBanners;

    public List<OtherServiceBannersBean> getApplyCardBanners() {
        return applyCardBanners;
    }

    public void setApplyCardBanners(List<OtherServiceBannersBean> applyCardBanners) {
        this.applyCardBanners = applyCardBanners;
    }

    public List<OtherServiceBannersBean> getFreeDaysBanners() {
        return freeDaysBanners;
    }

    public void setFreeDaysBanners(List<OtherServiceBannersBean> freeDaysBanners) {
        this.freeDaysBanners = freeDaysBanners;
    }

    public List<OtherServiceBannersBean> getCardServiceBanners() {
        return cardServiceBanners;
    }

    public void setCardServiceBanners(List<OtherServiceBannersBean> cardServiceBanners) {
        this.cardServiceBanners = cardServiceBanners;
    }

    public List<OtherServiceBannersBean> getOtherServiceBanners() {
        return otherServiceBanners;
    }

    public void setOtherServiceBanners(List<OtherServiceBannersBean> otherServiceBanners) {
        this.otherServiceBanners = otherServiceBanners;
    }

    @Override
    public ListCardTopBanner fromJson(String json) {
        return new Gson().fromJson(json, ListCardTopBanner.class);
    }


    /**
     * One banner entry; Gson fills every field from the JSON, while the five-argument constructor
     * sets only id, title and the three URLs and leaves the rest at 0, false or null.
     */
    @Keep
    public static class OtherServiceBannersBean {

        private int id;
        private String title;
        private String ribbonUrl;
        private String imgUrl;
        private String linkUrl;
        private long updateTime;
        private boolean isFocus; //是否关注
        private int bizTypeId;
        private String haveCardUrl; //有卡
        private String notHaveCardUrl;//无卡
        /**
         * With no no-argument constructor, Gson creates this class without running any
         * constructor, so this initializer is skipped then; the field still starts at 0, the same
         * value.
         */
        private int drawable = 0;
        private boolean needForward;

        public OtherServiceBannersBean(int id, String title, String ribbonUrl, String imgUrl, String linkUrl) {
            this.id = id;
            this.title = title;
            this.ribbonUrl = ribbonUrl;
            this.imgUrl = imgUrl;
            this.linkUrl = linkUrl;
        }

        /**
         * isFocus()/setFocus() and isIsFocus()/setIsFocus() read and write the same isFocus field,
         * so either pair may be used.
         */
        public boolean isFocus() {
            return isFocus;
        }

        public void setFocus(boolean focus) {
            isFocus = focus;
        }

        public boolean isNeedForward() {
            return needForward;
        }

        public void setNeedForward(boolean needForward) {
            this.needForward = needForward;
        }

        public String getHaveCardUrl() {
            return haveCardUrl;
        }

        public void setHaveCardUrl(String haveCardUrl) {
            this.haveCardUrl = haveCardUrl;
        }

        /**
         * The accessors are spelled Nothave while the field is notHaveCardUrl; Gson goes by the
         * field name, so the JSON key is notHaveCardUrl.
         */
        public String getNothaveCardUrl() {
            return notHaveCardUrl;
        }

        public void setNothaveCardUrl(String nothaveCardUrl) {
            this.notHaveCardUrl = nothaveCardUrl;
        }


        public int getDrawable() {
            return drawable;
        }

        public void setDrawable(int drawable) {
            this.drawable = drawable;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRibbonUrl() {
            return ribbonUrl;
        }

        public void setRibbonUrl(String ribbonUrl) {
            this.ribbonUrl = ribbonUrl;
        }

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

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public boolean isIsFocus() {
            return isFocus;
        }

        public void setIsFocus(boolean isFocus) {
            this.isFocus = isFocus;
        }

        public int getBizTypeId() {
            return bizTypeId;
        }

        public void setBizTypeId(int bizTypeId) {
            this.bizTypeId = bizTypeId;
        }

    }
}
