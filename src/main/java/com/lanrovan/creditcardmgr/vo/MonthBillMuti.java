package com.lanrovan.creditcardmgr.vo;

import java.util.ArrayList;

/**
 * A monthly bill with one amount per currency.
 */
public class MonthBillMuti {
    private int id;
    private String startDate;
    private String endDate;
    private ArrayList<Multi> billAmountModels;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public ArrayList<Multi> getBillAmountModels() {
        return billAmountModels;
    }

    public void setBillAmountModels(ArrayList<Multi> billAmountModels) {
        this.billAmountModels = billAmountModels;
    }
}
