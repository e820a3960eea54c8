package com.lanrovan.finance.product.models;

/** A label of a product (e.g. its risk or a promotion). */
public class ProductTag implements java.io.Serializable {
    public String tagName;
}
