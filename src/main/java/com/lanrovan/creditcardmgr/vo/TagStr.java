package com.lanrovan.creditcardmgr.vo;

import java.util.Date;

/**
 * A tag shown on a card or repay offer: titles, description, image and link; alia marks an Alipay offer.
 */
public class TagStr {
    private String title;
    private String secondTitle;
    private String thirdTitle;
    private String description;
    private String imgUrl;
    private String linkUrl;
    private boolean alia;
    /** "|"-separated: the tag shown with cards first, without cards second. */
    private String tag;
    private String cssSytle;
    /** Shown between these epoch milliseconds. */
    private long startTime;
    private long endTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }

    public String getThirdTitle() {
        return thirdTitle;
    }

    public void setThirdTitle(String thirdTitle) {
        this.thirdTitle = thirdTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public boolean isAlia() {
        return alia;
    }

    public void setAlia(boolean alia) {
        this.alia = alia;
    }

    public String getHasCardTag() {
        return getTag(0);
    }

    public String getNoCardTag() {
        return getTag(1);
    }

    private String getTag(int index) {
        if (tag == null) {
            return null;
        }
        String[] parts = tag.split("\\|");
        return index < parts.length ? parts[index] : null;
    }

    public String getTagCssSytle() {
        return cssSytle;
    }

    public Date getStartTime() {
        return new Date(startTime);
    }

    public Date getEndTime() {
        return new Date(endTime);
    }
}
