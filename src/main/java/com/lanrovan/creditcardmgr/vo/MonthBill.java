package com.lanrovan.creditcardmgr.vo;

import java.util.ArrayList;

import unnamed.JsonDeserializable;
import com.google.gson.Gson;

/**
 * One monthly bill of a card; id -1 is the bill not yet issued.
 */
public class MonthBill implements JsonDeserializable<MonthBill> {
    private int id;
    private String startDate;
    private String endDate;
    private String repayDay;
    private String amount;
    private String payment;
    private String minRepay;
    private String paymentDes;
    private String paymentDes2;
    private boolean currentBill;
    private ArrayList<Multi> billAmountModels;

    @Override
    public MonthBill fromJson(String json) {
        return new Gson().fromJson(json, MonthBill.class);
    }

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

    public String getRepayDay() {
        return repayDay;
    }

    public void setRepayDay(String repayDay) {
        this.repayDay = repayDay;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getMinRepay() {
        return minRepay;
    }

    public void setMinRepay(String minRepay) {
        this.minRepay = minRepay;
    }

    public String getPaymentDes() {
        return paymentDes;
    }

    public void setPaymentDes(String paymentDes) {
        this.paymentDes = paymentDes;
    }

    public String getPaymentDes2() {
        return paymentDes2;
    }

    public void setPaymentDes2(String paymentDes2) {
        this.paymentDes2 = paymentDes2;
    }

    public boolean isCurrentBill() {
        return currentBill;
    }

    public void setCurrentBill(boolean currentBill) {
        this.currentBill = currentBill;
    }

    public ArrayList<Multi> getBillAmountModels() {
        return billAmountModels;
    }

    public void setBillAmountModels(ArrayList<Multi> billAmountModels) {
        this.billAmountModels = billAmountModels;
    }
}
