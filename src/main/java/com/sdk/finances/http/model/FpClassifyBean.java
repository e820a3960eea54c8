package com.sdk.finances.http.model;

import java.util.ArrayList;

/** A section of a market tab: its id, name and products. */
public class FpClassifyBean implements java.io.Serializable {
    private int id;
    private String classifyName;
    private ArrayList<FpItemBean> products;

    public int getId() {
        return id;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public ArrayList<FpItemBean> getProducts() {
        return products;
    }
}
