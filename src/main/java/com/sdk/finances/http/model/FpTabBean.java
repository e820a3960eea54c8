package com.sdk.finances.http.model;

/** A tab of the finance market: id and name. */
public class FpTabBean implements java.io.Serializable {
    private int classifyId;
    private String classifyName;

    public int getClassifyId() {
        return classifyId;
    }

    public String getClassifyName() {
        return classifyName;
    }
}
