package com.sdk.finances.http.model;

import java.util.List;

/**
 * A product row of the market lists: its code, detail page, row type (0: sale not started yet,
 * counted down to startTime), title, three texts (yield, term, amount) with their labels and top tags.
 */
public class FpItemBean implements java.io.Serializable {
    private String code;
    private String url;
    private int type;
    private String title;
    private String text1;
    private String text2;
    private String text3;
    private String tag1;
    private String tag2;
    private String tag3;
    private long startTime;
    private long nowTime;
    private List<FpTagBean> topTags;

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    public String getText3() {
        return text3;
    }

    public String getTag1() {
        return tag1;
    }

    public String getTag2() {
        return tag2;
    }

    public String getTag3() {
        return tag3;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getNowTime() {
        return nowTime;
    }

    public List<FpTagBean> getTopTags() {
        return topTags;
    }
}
