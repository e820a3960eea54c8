package com.lanrovan.finance.toprecomm.models;

import com.lanrovan.finance.product.models.ProductTag;

import java.util.List;

/**
 * A product the finance home recommends on top: its trade type (4: P2P with a sale start), sale
 * state (0 not on sale yet), yields and the texts of its card.
 */
public class WacbaoTopPro implements java.io.Serializable {
    public String name;
    public String tradeCode;
    public Integer tradeType;
    public Integer saleState;
    public String detailUrl;
    public String safeDesc;
    public List<ProductTag> fundTags;
    public String percentSevenDay;
    public String exceptYear;
    public String avgYear;
    public String fundTypeName;
    public String yieldYearOrder;
    public String incomeTenKWithHorizon;
    public String investMentWithHorizon;
    public String minSaleWithHorizon;
    public String buyQuantityWithHorizon;
    public int amountPercent;
    public boolean showStep;
    public long beginSaleTime;
    public long nowTime;
}
