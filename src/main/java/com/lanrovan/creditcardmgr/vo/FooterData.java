package com.lanrovan.creditcardmgr.vo;

/**
 * One row of the card list's footer: its title and the line under it.
 */
public class FooterData {
    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
