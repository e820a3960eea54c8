package com.lanrovan.finance.wcbswitch.models;

/** The finance home's activity bulletin: its text and the page it links to. */
public class ActivityNoticeModel {
    public String content;
    public String pageUrl;
}
