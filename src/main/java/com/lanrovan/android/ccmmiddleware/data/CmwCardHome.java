/*
 * Holds a card home summary that JsonParser fills from JSON text. It carries money totals as
 * strings, a completion flag and a list of cards, each with an int status. fromJson always builds
 * a fresh instance from the text and leaves this one untouched. The derived total adds the loan
 * and credit card amounts and keeps the server total as a fallback.
 */
package com.lanrovan.android.ccmmiddleware.data;

import android.support.annotation.Keep;

import java.text.DecimalFormat;
import java.util.ArrayList;

import unnamed.JsonModel;
import unnamed.JsonParser;

@Keep
public class CmwCardHome implements JsonModel<CmwCardHome> {

    private String sumUnpaidAmount;
    private String repayCouponAmount;
    private boolean isNeedCompletion;

    private String sumUnpaidCreditCardAmount;
    private String sumUnpaidLoanAmount;
    private ArrayList<CardItem> cardList;

    public String getRepayCouponAmount() {
        return repayCouponAmount;
    }

    public void setRepayCouponAmount(String repayCouponAmount) {
        this.repayCouponAmount = repayCouponAmount;
    }

    @Override
    public CmwCardHome fromJson(String json) {
        JsonParser jsonParser = new JsonParser();
        return jsonParser.fromJson(json, CmwCardHome.class);
    }

    public boolean isIsNeedCompletion() {
        return isNeedCompletion;
    }

    public void setIsNeedCompletion(boolean isNeedCompletion) {
        this.isNeedCompletion = isNeedCompletion;
    }

    public String getSumUnpaidAmount() {
        return sumUnpaidAmount;
    }

    public void setSumUnpaidAmount(String sumUnpaidAmount) {
        this.sumUnpaidAmount = sumUnpaidAmount;
    }

    public String getSumUnpaidCreditCardAmount() {
        return sumUnpaidCreditCardAmount;
    }

    public String getSumUnpaidLoanAmount() {
        return sumUnpaidLoanAmount;
    }
    //做加法
    public String getKuaidaiSumUnpaidAmout() {
        System.out.println();
        try {
            // Parses both strings, adds them and formats the sum with two decimals, so "12.5" and
            // "3" give "15.50". If either value is null or not numeric, the parse throws and the
            // method returns sumUnpaidAmount unchanged.
            double v = Double.parseDouble(sumUnpaidLoanAmount)+Double.parseDouble(sumUnpaidCreditCardAmount);
            return new DecimalFormat("0.00").format(v) ;
        }catch (Exception e) {
            return sumUnpaidAmount;
        }

    }

    public ArrayList<CardItem> getCardList() {
        return cardList;
    }

    public void setCardList(ArrayList<CardItem> cardList) {
        this.cardList = cardList;
    }

    public static class CardItem {
        private int status;

        public int getStatus() {
            return status;
        }

    }
}
