package com.lanrovan.creditcardmgr.mode.remote.result;

/**
 * The advert shown on the splash screen: id, image and link.
 */
public class StartUpScreen {
    private String id;
    private String img;
    private String linkUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
