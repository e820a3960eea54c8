package com.sdk.finances.http.model;

import java.util.ArrayList;

/** A section of a market tab: its name and its products. */
public class FpClassifyBean implements java.io.Serializable {
    private String classifyName;
    private ArrayList<FpItemBean> products;

    public String getClassifyName() {
        return classifyName;
    }

    public ArrayList<FpItemBean> getProducts() {
        return products;
    }
}
