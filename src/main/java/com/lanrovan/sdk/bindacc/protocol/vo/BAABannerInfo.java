package com.lanrovan.sdk.bindacc.protocol.vo;

/**
 * A banner of the choose-account screen: picture and the page it opens.
 */
public class BAABannerInfo {
    public String imageUrl;
    public String linkUrl;
}
