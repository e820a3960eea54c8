package com.lanrovan.sdk.billbase.vo;

/**
 * One banner of an import page: its id, a title and the page it links to.
 */
public class BLBannerInfo {
    private int id;
    private String title;
    private String imgUrl;
    private String linkUrl;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
