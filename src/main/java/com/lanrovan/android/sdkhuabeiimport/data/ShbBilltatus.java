package com.lanrovan.android.sdkhuabeiimport.data;

import com.google.gson.Gson;

import java.io.Serializable;

import unnamed.JsonModel;

/**
 * Crawl status of a credit-line bill: success once the bill is read, with its limit and the amount
 * to repay.
 */
public class ShbBilltatus implements JsonModel<ShbBilltatus>, Serializable {
    public boolean success;
    public String limitAmount;
    public String repayAmount;

    public boolean isSuccess() {
        return success;
    }

    public String getLimitAmount() {
        return limitAmount;
    }

    public String getRepayAmount() {
        return repayAmount;
    }

    @Override
    public ShbBilltatus fromJson(String json) {
        return new Gson().fromJson(json, ShbBilltatus.class);
    }
}
