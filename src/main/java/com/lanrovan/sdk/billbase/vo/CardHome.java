/*
 * Models the card-asset home page: unpaid total, repay coupon amount and card list, filled from
 * JSON by Gson. setCardList also works out whether all cards with a named holder share one holder
 * and caches that in isSameHolder. Gson sets fields by reflection without calling setCardList, so
 * after fromJson the flag is whatever the JSON held, or its default of true.
 */
package com.lanrovan.sdk.billbase.vo;

import android.support.annotation.Keep;

import java.util.ArrayList;

import unnamed.JsonDeserializable;
import unnamed.StringUtils3;
import com.google.gson.Gson;

/**
 * 卡资产首页对象
 */
@Keep
public class CardHome implements JsonDeserializable<CardHome> {
    private boolean isNeedCompletion;//是否可以完善账单
    /**
     * setCardList never sets this back to true except for a one-card list, so a later call with
     * matching holders keeps an earlier false.
     */
    private boolean isSameHolder=true;//是否是同一个持卡人
    private String sumUnpaidAmount;//未出账单总额
    private String repayCouponAmount ;
    private ArrayList<CardItem> cardList;//卡列表
    @Override
    public CardHome fromJson(String json) {
        return new Gson().fromJson(json, CardHome.class);
    }

    public boolean isIsNeedCompletion() {
        return isNeedCompletion;
    }

    public String getRepayCouponAmount() {
        return repayCouponAmount;
    }

    public void setRepayCouponAmount(String repayCouponAmount) {
        this.repayCouponAmount = repayCouponAmount;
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

    public ArrayList<CardItem> getCardList() {
        return cardList;
    }
    public boolean isSameHolder() {
        return isSameHolder;
    }
    public void setSameHolder(boolean sameHolder) {
        isSameHolder = sameHolder;
    }
    /**
     * The first non-empty holder name becomes the reference, and any other non-empty name that
     * differs clears the flag; empty names are skipped. Example: holders "A", "", "B" give false,
     * while "A", "", "A" leave the flag unchanged.
     */
    public void setCardList(ArrayList<CardItem> cardList) {
        String name="";
        try {
        for (CardItem item : cardList) {
            if(!StringUtils3.isEmpty(item.getHolderName())){
                if(StringUtils3.isEmpty(name)){
                    name=item.getHolderName();
                }
                if(!name.equals(item.getHolderName())){
                    isSameHolder=false;
                }
            }
        }
        // A single card always counts as one holder, even if an earlier call had cleared the flag.
        if(cardList.size()==1){
            isSameHolder=true;
        }
        }
        catch (Exception e){
            // A null list fails on iteration and ends up here, so the flag becomes false; the null
            // list is still stored below.
            isSameHolder=false;
        }
        this.cardList = cardList;
    }

    public static class CardItem {
        private String holderName;//持卡人
        private String subtitle ="";
        private boolean needVerify=true;
        public String getHolderName() {
            // Returns an empty string instead of null, so the holder comparison in setCardList can
            // call equals without a null check.
            if(StringUtils3.isEmpty(holderName)){
                return "";
            }
            return holderName;
        }

    }
}
