package com.sdk.finances.http.model;

import java.util.ArrayList;

/** The finance market's banners, and where they came from (1 memory, 2 stored copy, 3 the service). */
public class BannerListBean implements java.io.Serializable {
    private int dataType;
    private ArrayList<BannerBean> banners;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public ArrayList<BannerBean> getBanners() {
        return banners;
    }
}
