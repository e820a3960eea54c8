package com.lanrovan.creditcardmgr.vo;

/**
 * An advert shown on the home tab: image, link and business type.
 */
public class HomeAd {
    private long id;
    private int bizTypeId;
    private String imgUrl;
    private String linkUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getBizTypeId() {
        return bizTypeId;
    }

    public void setBizTypeId(int bizTypeId) {
        this.bizTypeId = bizTypeId;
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
}
