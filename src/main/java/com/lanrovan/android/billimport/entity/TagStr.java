/*
 * Holds one promotional text entry read from JSON. Its tag field packs two variants separated by
 * "|", and the card and no-card getters split it on each call. The start and end times are
 * returned as Date objects built from millisecond values.
 */
package com.lanrovan.android.billimport.entity;

import java.util.Date;

public class TagStr {
    private String cssSytle;
    private long endTime;
    private String imgUrl;
    private String linkUrl;
    private String secondTitle;
    private long startTime;
    private String tag;
    private String title;

    public TagStr() {
        super();
    }

    public Date getEndTime() {
        // The value is read as milliseconds since the epoch, so an absent value gives the 1970
        // epoch instant.
        return new Date(this.endTime);
    }

    public String getHasCardTag() {
        return this.getTag(0);
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public String getNoCardTag() {
        return this.getTag(1);
    }

    public String getSecondTitle() {
        return this.secondTitle;
    }

    public Date getStartTime() {
        return new Date(this.startTime);
    }

    // The tag holds "|"-separated parts: index 0 with a card, index 1 without.
    private String getTag(int index) {
        String result = null;
        if(this.tag == null) {
            return result;
        }

        // Example: "A|B" gives "A" at index 0 and "B" at index 1. "A" or "A|" gives null for index
        // 1, because split drops trailing empty strings.
        String[] parts = this.tag.split("\\|");
        if(parts != null && index >= 0 && index < parts.length) {
            result = parts[index];
        }

        return result;
    }

    public String getTagCssSytle() {
        return this.cssSytle;
    }

    public String getTitle() {
        return this.title;
    }
}
