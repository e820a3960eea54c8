package com.lanrovan.creditcardmgr.vo;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.JsonDeserializable;
import com.google.gson.Gson;

/**
 * Home page of my cards (/cd/card/home): the imported cards, the simple-bill cards, the loan cards
 * and the credit-limit offer.
 */
public class CardHome implements JsonDeserializable<CardHome> {
    /** True unless two cards name different holders; empty holder names are skipped. */
    private boolean isSameHolder = true;
    private String sumUnpaidAmount;
    private String repayCouponAmount;
    private ArrayList<CardInfoHomeBean> cardList;
    private ArrayList<SimpleCardBean> simpleList;
    private ArrayList<SimpleCardBean> loanCardList;
    private MokaBean mokaBean;

    @Override
    public CardHome fromJson(String json) {
        return new Gson().fromJson(json, CardHome.class);
    }

    public boolean isSameHolder() {
        return isSameHolder;
    }

    public String getSumUnpaidAmount() {
        return sumUnpaidAmount;
    }

    public String getRepayCouponAmount() {
        return repayCouponAmount;
    }

    public ArrayList<CardInfoHomeBean> getCardList() {
        return cardList;
    }

    public void setCardList(ArrayList<CardInfoHomeBean> cardList) {
        this.cardList = cardList;
        isSameHolder = true;
        String name = null;
        if (cardList == null) {
            return;
        }
        for (CardInfoHomeBean card : cardList) {
            String holder = card == null ? null : card.getCardHolder();
            if (holder == null || holder.length() == 0) {
                continue;
            }
            if (name == null) {
                name = holder;
            } else if (!name.equals(holder)) {
                isSameHolder = false;
            }
        }
    }

    public ArrayList<SimpleCardBean> getSimpleList() {
        return simpleList;
    }

    public ArrayList<SimpleCardBean> getLoanCardList() {
        return loanCardList;
    }

    public MokaBean getMokaBean() {
        return mokaBean;
    }

    /** One imported card (mail, e-bank, hand entry or loan) with its current bill. */
    public static class CardInfoHomeBean {
        private long id;
        private long bankId;
        private String bank;
        private String bankAlias;
        private String icon;
        private String cardNo;
        private String cardHolder;
        private int importType;
        private String mail;
        private long crawlerEntryId;
        private int repaymentStatus;
        private String repayAmount;
        private String payment;
        private String unpaidAmount;
        private String unSettledConsumption;
        private String billDate;
        private String nextBillDate;
        private String repayDate;
        private String repayHandling;
        private String repayUrl;
        private String continueUrl;
        private String orderNo;
        private String productCode;
        private String productName;
        private int currentNum;
        private int stageNum;
        private int freeDays;
        private boolean repayMin;
        private boolean hasPreviousBill;
        private boolean canBankCardRepay;
        private boolean isWhite;
        private UnKnowListBean unKnowList;

        public long getId() {
            return id;
        }

        public long getBankId() {
            return bankId;
        }

        public String getBank() {
            return bank;
        }

        public String getBankAlias() {
            return bankAlias;
        }

        public String getIcon() {
            return icon;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getCardHolder() {
            return cardHolder;
        }

        public int getImportType() {
            return importType;
        }

        public String getMail() {
            return mail;
        }

        public long getCrawlerEntryId() {
            return crawlerEntryId;
        }

        public int getRepaymentStatus() {
            return repaymentStatus;
        }

        public String getRepayAmount() {
            return repayAmount;
        }

        public String getPayment() {
            return payment;
        }

        public String getUnpaidAmount() {
            return unpaidAmount;
        }

        public String getUnSettledConsumption() {
            return unSettledConsumption;
        }

        public String getBillDate() {
            return billDate;
        }

        public String getNextBillDate() {
            return nextBillDate;
        }

        public String getRepayDate() {
            return repayDate;
        }

        public String getRepayHandling() {
            return repayHandling;
        }

        public String getRepayUrl() {
            return repayUrl;
        }

        public String getContinueUrl() {
            return continueUrl;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getProductCode() {
            return productCode;
        }

        public String getProductName() {
            return productName;
        }

        public int getCurrentNum() {
            return currentNum;
        }

        public int getStageNum() {
            return stageNum;
        }

        public int getFreeDays() {
            return freeDays;
        }

        public boolean isRepayMin() {
            return repayMin;
        }

        public boolean isHasPreviousBill() {
            return hasPreviousBill;
        }

        public boolean isCanBankCardRepay() {
            return canBankCardRepay;
        }

        public boolean isWhite() {
            return isWhite;
        }

        public void setIsWhite(boolean isWhite) {
            this.isWhite = isWhite;
        }

        public UnKnowListBean getUnKnowList() {
            return unKnowList;
        }
    }

    /** A card known only from a simple bill (bank, holder, amount); manualString reopens hand entry. */
    public static class SimpleCardBean implements Serializable {
        private long id;
        private long bankId;
        private String bank;
        private String bankAlias;
        private String cardNo;
        private String holder;
        private String repayAmount;
        private String tag;
        private String tagUrl;
        private String manualString;
        private boolean supportBank;
        private boolean isWhite;
        private boolean manySimpleCard;

        public long getId() {
            return id;
        }

        public long getBankId() {
            return bankId;
        }

        public String getBank() {
            return bank;
        }

        public String getBankAlias() {
            return bankAlias;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getHolder() {
            return holder;
        }

        public String getRepayAmount() {
            return repayAmount;
        }

        public String getTag() {
            return tag;
        }

        public String getTagUrl() {
            return tagUrl;
        }

        public String getManualString() {
            return manualString;
        }

        public boolean isSupportBank() {
            return supportBank;
        }

        public boolean isWhite() {
            return isWhite;
        }

        public void setWhite(boolean white) {
            isWhite = white;
        }

        public boolean isManySimpleCard() {
            return manySimpleCard;
        }

        /** Marks the row that stands for several simple cards; returns this bean for chaining. */
        public SimpleCardBean setManySimpleCard(boolean manySimpleCard) {
            this.manySimpleCard = manySimpleCard;
            return this;
        }
    }

    /** Credit-limit offer shown above the cards. */
    public static class MokaBean {
        private String background;
        private String limitLabel;
        private String button;
        private String creditLimit;
        private String url;

        public String getBackground() {
            return background;
        }

        public String getLimitLabel() {
            return limitLabel;
        }

        public String getButton() {
            return button;
        }

        public String getCreditLimit() {
            return creditLimit;
        }

        public String getUrl() {
            return url;
        }
    }
}
