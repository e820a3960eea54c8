package com.lanrovan.android.billimport.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonModel;

/**
 * Banners of the other bill types on the import hub. The server sends a bare array; the cached
 * copy is this object as JSON.
 */
public class ListOtherBillBanner implements JsonModel<ListOtherBillBanner> {
    private List<otherBannersBean> otherBannersBeen = new ArrayList<>();

    public List<otherBannersBean> getOtherBannersBeen() {
        return otherBannersBeen;
    }

    @Override
    public ListOtherBillBanner fromJson(String json) {
        ListOtherBillBanner banners = new ListOtherBillBanner();
        banners.otherBannersBeen = new Gson().fromJson(json, new TypeToken<ArrayList<otherBannersBean>>() {
        }.getType());
        return banners;
    }

    public static class otherBannersBean {
        private String title;
        private String secondTitle;
        private String imgUrl;
        private String linkUrl;

        public String getTitle() {
            return title;
        }

        public String getSecondTitle() {
            return secondTitle;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
