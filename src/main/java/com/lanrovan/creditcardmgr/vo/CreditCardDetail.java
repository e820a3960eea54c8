/*
 * Holds a card's detailed bill view as parsed from JSON, with dates and amounts kept as strings
 * and nested beans for credit lines, annual fee and unknown items. Apart from plain accessors,
 * getHolder masks the holder name the same way CreditCard does, change2ManualString derives bill
 * and repay days from the stored dates to build a key=value string, and getBackground looks up the
 * bank's ImportType. fromJson ignores the receiver and returns a fresh instance.
 */
package com.lanrovan.creditcardmgr.vo;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.List;

import unnamed.DateUtils;
import unnamed.ImportTypes;
import unnamed.JsonDeserializable;
import unnamed.JsonParser;
import unnamed.StringUtils2;

@Keep
public class CreditCardDetail implements JsonDeserializable<CreditCardDetail>, Serializable {

    /**
     * No default, so it is null until set; getHolder calls length() on it and needs it set first.
     */
    private String holder;
    /**
     * Dates are strings; change2ManualString expects billDate and repayDate in yyyy-MM-dd form.
     */
    private String billDate;
    private String repayDate;
    private String nextBillDate;
    private boolean hasPreviousBill;
    /**
     * Sent as leftDebt by change2ManualString.
     */
    private String repayAmount;
    private int importType;
    private int repaymentStatus;
    private int remainderRepaymentDays;
    private boolean canBankCardRepay;
    private String minRepayment;
    private long id;
    private String cardNo;
    private String fullCardNo;
    private String mail;
    private int crawlerEntryId;
    private int bankId;
    /**
     * The bank's name; change2ManualString sends it, substituting "未知银行" when it is empty.
     */
    private String bank;
    private String bankAlias;
    private String unpaidAmount;
    private String limit;
    private int freeDays;
    private boolean isNeedCompletion;
    private UnKnowListBean unKnowList;
    private String operation;

    private String billStartDate;
    private String billEndDate;
    private List<CreditLinesBean> creditLines;
    private AnnualFeeBean annualFee;



    public String getHolder() {
        // Same masking as CreditCard.getCardHolder: "ABCD" gives "A**D", "AB" gives "A*", and
        // names of zero or one character give an empty string.
        String hideHolder = "";
        if (holder.length() == 2) {
            hideHolder = hideHolder + holder.substring(0, 1);
            hideHolder = hideHolder + "*";
        } else if (holder.length() >= 3) {
            hideHolder = hideHolder + holder.substring(0, 1);
            for (int i = 0; i < (holder.length() - 2); i++) {
                hideHolder = hideHolder + "*";
            }
            hideHolder = hideHolder + holder.substring(holder.length() - 1, holder.length());
        }

        return hideHolder;
    }

    /**
     * The holder unmasked, as change2ManualString sends it.
     */
    public String getRealCardHolder() {
        return holder;
    }

    public void setHolder(String holder) {
        this.holder = holder;
    }

    public String getBillDate() {
        return billDate;
    }

    public String getFullCardNo() {
        return fullCardNo;
    }

    public void setFullCardNo(String fullCardNo) {
        this.fullCardNo = fullCardNo;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public String getRepayDate() {
        return repayDate;
    }

    public void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
    }

    public String getNextBillDate() {
        return nextBillDate;
    }

    public void setNextBillDate(String nextBillDate) {
        this.nextBillDate = nextBillDate;
    }

    public boolean isHasPreviousBill() {
        return hasPreviousBill;
    }

    public void setHasPreviousBill(boolean hasPreviousBill) {
        this.hasPreviousBill = hasPreviousBill;
    }

    public String getRepayAmount() {
        return repayAmount;
    }

    public void setRepayAmount(String repayAmount) {
        this.repayAmount = repayAmount;
    }

    public int getImportType() {
        return importType;
    }

    public void setImportType(int importType) {
        this.importType = importType;
    }

    public int getRepaymentStatus() {
        return repaymentStatus;
    }

    public void setRepaymentStatus(int repaymentStatus) {
        this.repaymentStatus = repaymentStatus;
    }

    public int getRemainderRepaymentDays() {
        return remainderRepaymentDays;
    }

    public void setRemainderRepaymentDays(int remainderRepaymentDays) {
        this.remainderRepaymentDays = remainderRepaymentDays;
    }

    public boolean isCanBankCardRepay() {
        return canBankCardRepay;
    }

    public void setCanBankCardRepay(boolean canBankCardRepay) {
        this.canBankCardRepay = canBankCardRepay;
    }

    public String getMinRepayment() {
        return minRepayment;
    }

    public void setMinRepayment(String minRepayment) {
        this.minRepayment = minRepayment;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public int getCrawlerEntryId() {
        return crawlerEntryId;
    }

    public void setCrawlerEntryId(int crawlerEntryId) {
        this.crawlerEntryId = crawlerEntryId;
    }

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBankAlias() {
        return bankAlias;
    }

    public void setBankAlias(String bankAlias) {
        this.bankAlias = bankAlias;
    }

    public String getUnpaidAmount() {
        return unpaidAmount;
    }

    public void setUnpaidAmount(String unpaidAmount) {
        this.unpaidAmount = unpaidAmount;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public int getFreeDays() {
        return freeDays;
    }

    public void setFreeDays(int freeDays) {
        this.freeDays = freeDays;
    }

    public boolean isIsNeedCompletion() {
        return isNeedCompletion;
    }

    public void setIsNeedCompletion(boolean isNeedCompletion) {
        this.isNeedCompletion = isNeedCompletion;
    }

    public UnKnowListBean getUnKnowList() {
        return unKnowList;
    }

    public void setUnKnowList(UnKnowListBean unKnowList) {
        this.unKnowList = unKnowList;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getBillStartDate() {
        return billStartDate;
    }

    public void setBillStartDate(String billStartDate) {
        this.billStartDate = billStartDate;
    }

    public String getBillEndDate() {
        return billEndDate;
    }

    public void setBillEndDate(String billEndDate) {
        this.billEndDate = billEndDate;
    }

    public List<CreditLinesBean> getCreditLines() {
        return creditLines;
    }

    public void setCreditLines(List<CreditLinesBean> creditLines) {
        this.creditLines = creditLines;
    }

    public AnnualFeeBean getAnnualFee() {
        return annualFee;
    }

    public void setAnnualFee(AnnualFeeBean annualFee) {
        this.annualFee = annualFee;
    }

    @Keep
    public static class CreditLinesBean {
        /**
         * Starts as an empty string, while sign, limit and point start null.
         */
        private String availableLimit = "";

        private String sign;
        private String limit;
        private String point;
        private int currId;

        public String getAvailableLimit() {
            return availableLimit;
        }

        /**
         * The parameter is named limit but it sets availableLimit, not the limit field.
         */
        public void setAvailableLimit(String limit) {
            this.availableLimit = limit;
        }

        public int getCurrId() {
            return currId;
        }

        public void setCurrId(int currId) {
            this.currId = currId;
        }

        public String getLimit() {
            return limit;
        }

        public void setLimit(String limit) {
            this.limit = limit;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

    }

    @Override
    public CreditCardDetail fromJson(String json) {
        // Builds a new instance from json; nothing from this object is used.
        return new JsonParser().parse(json, CreditCardDetail.class);
    }


    public String change2ManualString() {
        // Both days stay 0 when their date is missing or unparsable, since each try block swallows
        // any exception.
        int billDay = 0;
        int repayDay = 0;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
            // Parses the yyyy-MM-dd date, formats only its day of month, then parses that as an
            // int, so a day written "09" becomes 9.
            billDay = Integer.parseInt(simpleDateFormat.format(DateUtils.parseDate(getBillDate(), "yyyy-MM-dd")));
        } catch (Exception e) {
        }

        try {
            // Each day uses its own try block and formatter, so the repay day succeeds or fails
            // independently of the bill day.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
            repayDay = Integer.parseInt(simpleDateFormat.format(DateUtils.parseDate(getRepayDate(), "yyyy-MM-dd")));
        } catch (Exception e) {
        }


        // Same keys and order as CreditCard.change2ManualString, but the bank comes from bank, the
        // debt from repayAmount and both days from the parsed dates; limit and leftDebt become
        // "-1" when StringUtils2.isUnknown flags them.
        return "fullCardNum=" + this.getFullCardNo() + "&"
                + "bankName" + "=" + (StringUtils2.isNullOrEmpty(getBank()) ? "未知银行" : getBank()) + "&"
                + "id" + "=" + getId() + "&"
                + "bankId" + "=" + getBankId() + "&"
                + "cardHolder" + "=" + getRealCardHolder() + "&"
                + "billDay" + "=" + billDay + "&"
                + "repayDay" + "=" + repayDay + "&"
                + "limit" + "=" + (StringUtils2.isUnknown(getLimit()) ? "-1" : getLimit()) + "&"
                + "leftDebt" + "=" + (StringUtils2.isUnknown(getRepayAmount()) ? "-1" : getRepayAmount());
    }

    public ImportTypes.ImportType getBackground() {
        // Returns the ImportType itself, unlike CreditCard.getBackground, which returns its
        // ordinal plus 1.
        return ImportTypes.getByBankId(this.bankId);
    }

}
