/*
 * Carries an entry id, a popup flag and a card number, fixed by the constructor since the class
 * has no setters; toString prints all three.
 */
package com.lanrovan.creditcardmgr.vo;

import java.io.Serializable;

public class CreditEntry implements Serializable{
    private long entryId;
    private boolean isNeedPopup;
    private String cardNo;

    public CreditEntry(long entryId,boolean isNeedPopup,String cardNo){
        this.entryId = entryId;
        this.isNeedPopup = isNeedPopup;
        this.cardNo = cardNo;
    }

    public long getEntryId(){
        return entryId;
    }

    public boolean isNeedPopup(){
        return isNeedPopup;
    }

    public String getCardNo(){
        return cardNo;
    }



    /**
     * The pairs are joined with commas and no spaces.
     */
    @Override
    public String toString() {
        return "CreditEntry{" +
                "entryId=" + entryId +
                ",isNeedPopup=" + isNeedPopup +
                ",cardNo=" + cardNo +
                "}";
    }
}
