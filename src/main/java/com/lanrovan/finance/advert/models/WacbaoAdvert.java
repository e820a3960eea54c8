package com.lanrovan.finance.advert.models;

/** A marketing advert of the finance home: its order, image, link, name and id. */
public class WacbaoAdvert implements java.io.Serializable {
    public int orderNum;
    public String advertLinkUrl;
    public String advertImgUrl;
    public String advertName;
    public String advertId;
}
