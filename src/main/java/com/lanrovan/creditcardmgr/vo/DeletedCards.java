/*
 * Holds the list of deleted credit cards read from a JSON array, one DeletedCardBean per card.
 * fromJson neither reads nor changes the instance it is called on: it builds a Gson TypeToken for
 * ArrayList<DeletedCardBean>, hands it to JsonParser, and wraps the parsed list in a new
 * DeletedCards. Each bean returns the card holder name masked, keeping only the first and last
 * characters.
 */
package com.lanrovan.creditcardmgr.vo;

import java.lang.reflect.Type;
import java.util.ArrayList;

import unnamed.JsonDeserializable;
import unnamed.JsonParser;
import com.google.gson.reflect.TypeToken;

/**
 * 已删除的信用卡列表项 bean
 */
public class DeletedCards implements JsonDeserializable<DeletedCards> {

    /**
     * Starts empty, so a no-arg instance returns an empty list rather than null until the
     * constructor or setter replaces it.
     */
    private ArrayList<DeletedCardBean> cardsList = new ArrayList<>();

    public DeletedCards() {

    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show through
     * getCardsList.
     */
    public DeletedCards(ArrayList<DeletedCardBean> cardsList) {
        this.cardsList = cardsList;
    }

    public ArrayList<DeletedCardBean> getCardsList() {
        return cardsList;
    }

    public void setCardsList(ArrayList<DeletedCardBean> cardsList) {
        this.cardsList = cardsList;
    }

    @Override
    public DeletedCards fromJson(String json) {
        // The anonymous TypeToken subclass keeps the element type ArrayList<DeletedCardBean> at
        // runtime, which a plain class literal would lose to erasure.
        final Type type =  new TypeToken<ArrayList<DeletedCardBean>>(){}.getType();
        final ArrayList<DeletedCardBean> result = new JsonParser().parse(json, type);
        return new DeletedCards(result);
    }

    /**
     * One deleted card; surplus and repayDate are typed as Object, so they hold whatever value the
     * parser produces for them.
     */
    public static class DeletedCardBean {

        private long id;
        private String cardNo;
        private String cardHolder;
        private int bankId;
        private String bankName;
        private int importType;
        private Object surplus;
        private Object repayDate;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getImportType() {
            return importType;
        }

        public void setImportType(int importType) {
            this.importType = importType;
        }

        public int getBankId() {
            return bankId;
        }

        public void setBankId(int bankId) {
            this.bankId = bankId;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        // 持卡人姓名脱敏：保留首尾字，中间用 * 替换
        public String getCardHolder() {
            // Length 2 gives the first char plus one star, e.g. "ab" becomes "a*"; length 3 and up
            // keeps first and last with length minus 2 stars between, e.g. "abcd" becomes "a**d";
            // lengths 0 and 1 give "".
            String result = "";
            if (cardHolder.length() == 2) {
                result += cardHolder.substring(0,1);
                result += "*";
            } else if (cardHolder.length() >= 3) {
                result += cardHolder.substring(0,1);
                for (int i = 0; i < cardHolder.length() - 2; i++) {
                    result += "*";
                }
                result += cardHolder.substring(cardHolder.length()-1 , cardHolder.length());
            }
            return  result;
        }

        public void setCardHolder(String cardHolder) {
            this.cardHolder = cardHolder;
        }

        public Object getSurplus() {
            return surplus;
        }

        public void setSurplus(Object surplus) {
            this.surplus = surplus;
        }

        public Object getRepayDate() {
            return repayDate;
        }

        public void setRepayDate(Object repayDate) {
            this.repayDate = repayDate;
        }
    }
}
