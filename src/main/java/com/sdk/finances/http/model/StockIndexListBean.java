package com.sdk.finances.http.model;

import java.util.ArrayList;

/** The stock indices shown above the fund list, and where they came from (1 memory, 2 stored copy, 3 the service). */
public class StockIndexListBean implements java.io.Serializable {
    private int dataType;
    private ArrayList<StockIndex> indices;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public ArrayList<StockIndex> getIndices() {
        return indices;
    }

    /** One index: its name, points and the day's change in percent. */
    public static class StockIndex implements java.io.Serializable {
        public String name;
        public String value;
        public String change;
    }
}
