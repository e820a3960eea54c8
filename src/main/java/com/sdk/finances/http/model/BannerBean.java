package com.sdk.finances.http.model;

/** One banner advert of the finance market: id, name, image and link. */
public class BannerBean implements java.io.Serializable {
    private String advertId;
    private String advertName;
    private String advertImgUrl;
    private String advertLinkUrl;

    public String getAdvertId() {
        return advertId;
    }

    public String getAdvertName() {
        return advertName;
    }

    public String getAdvertImgUrl() {
        return advertImgUrl;
    }

    public String getAdvertLinkUrl() {
        return advertLinkUrl;
    }
}
