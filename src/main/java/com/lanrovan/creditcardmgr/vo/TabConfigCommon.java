/*
 * Tab bar configuration: a list of tab titles and a lifetime in seconds. fromJson maps JSON with
 * Gson and then stamps an absolute expiry time in milliseconds. getDefaultConfig builds a
 * single-tab fallback. The class and its nested TabsBean are both Serializable, so the whole
 * configuration can be serialized together.
 */
package com.lanrovan.creditcardmgr.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.JsonDeserializable;
import com.google.gson.Gson;

public class TabConfigCommon implements JsonDeserializable<TabConfigCommon>, Serializable {

    private long expireSeconds;

    private List<TabsBean> tabs;

    private long expireTime;

    public long getExpireSeconds() {
        return expireSeconds;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireSeconds(long expireSeconds) {
        this.expireSeconds = expireSeconds;
    }

    public List<TabsBean> getTabs() {
        return tabs;
    }

    public void setTabs(List<TabsBean> tabs) {
        this.tabs = tabs;
    }

    public static class TabsBean implements Serializable {

        private String title;

        TabsBean(){

        }

        TabsBean(String title){
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * The default has one tab, and both expireSeconds and expireTime stay 0.
     */
    public static TabConfigCommon getDefaultConfig(){
        TabConfigCommon tabConfig = new TabConfigCommon();
        List<TabsBean> tabs = new ArrayList<>();
        tabs.add(new TabsBean("首页"));
        tabConfig.setTabs(tabs);
        return tabConfig;
    }

    @Override
    public TabConfigCommon fromJson(String json) {
        TabConfigCommon config = new Gson().fromJson(json, TabConfigCommon.class);
        // Converts the lifetime into an epoch-millisecond deadline: 3600 seconds read at time T
        // gives T + 3,600,000. Empty input makes Gson return null, and this line then throws a
        // NullPointerException.
        config.expireTime = System.currentTimeMillis() + config.expireSeconds * 1000;
        return config;
    }
}
