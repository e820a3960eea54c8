package com.sdk.finances.http.model;

import java.util.ArrayList;

/** A market tab's sections, and where they came from (1 memory, 2 stored copy, 3 the service). */
public class FpTabDataBean implements java.io.Serializable {
    private int dataType;
    private ArrayList<FpClassifyBean> classifies;
    private String desc;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /** The tab's note shown under its products. */
    public String getDesc() {
        return desc;
    }

    public ArrayList<FpClassifyBean> getClassifies() {
        return classifies;
    }
}
