package com.lanrovan.android.sdkhuabeiimport.data;

/**
 * One banner of the credit-line result page.
 */
public class ShbBannerInfo {
    private String imgUrl;
    private String linkUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
