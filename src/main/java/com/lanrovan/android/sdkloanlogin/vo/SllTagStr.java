/*
 * Display entry with title, subtitle, style, link and image fields, plus a tag string divided by
 * pipes. getHasCardTag returns the first part of the tag and getNoCardTag the second. Start and
 * end times are stored as epoch milliseconds and returned as new Date objects.
 */
package com.lanrovan.android.sdkloanlogin.vo;

import android.support.annotation.Keep;

import java.util.Date;

@Keep
public class SllTagStr {
    private String title;
    private String secondTitle;
    private String tag;
    private long startTime;
    private long endTime;

    private String cssSytle;
    private String linkUrl;
    private String imgUrl;

    private boolean isAlia = false;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public String getNoCardTag() {
        return getTag(1);
    }

    public String getHasCardTag() {
        return getTag(0);
    }

    /**
     * split takes a regex, so the pipe is escaped. For "A|B", index 0 gives A and index 1 gives B.
     * For "A" or "A|", split drops trailing empty parts, so index 1 gives null.
     */
    private String getTag(int i) {
        if (tag == null) {
            return null;
        }
        String[] tags = tag.split("\\|");
        if (tags == null || i < 0 || i >= tags.length) {
            return null;
        }
        return tags[i];
    }

    public Date getStartTime() {
        // A missing startTime stays 0, so this returns the epoch instant rather than null.
        return new Date(startTime);
    }

    public Date getEndTime() {
        return new Date(endTime);
    }

    public String getTagCssSytle() {
        return cssSytle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setAlia(boolean alia) {
        isAlia = alia;
    }

    public boolean isAlia() {
        return isAlia;
    }
}
