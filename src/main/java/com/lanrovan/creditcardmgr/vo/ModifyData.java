/*
 * Holds the editable fields of a credit card. transCreditCardToModifyData copies them from a
 * CreditCard, and toJsonObject writes them out as a JSONObject. Numeric fields start at -1 or
 * -1.0f to mean "not set", and toJsonObject leaves those out, so only filled values reach the
 * JSON. getLeftDebt maps a stored marker text to an empty string.
 */
package com.lanrovan.creditcardmgr.vo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NumberParser;
import unnamed.StringUtils2;

public class ModifyData implements Serializable {
    private long accountId;
    private long id;
    private int billday;
    private boolean canModifyBank;
    private float cardLimit;
    private String cardNo;
    private String cardHolder;
    private long bankId;
    private float payment;
    private float lastBillMoney;
    private int entrySrc;
    private String manualCardHolder;
    private String minRepay;
    private String bankName;
    private String fullCardNo;
    private String subCardNos;
    private int repayday;
    private String leftDebt;

    /**
     * Sentinels: ids, bankId, bill day, repay day, limit and payment start at -1; lastBillMoney
     * and entrySrc start at 0; minRepay starts empty; bankName, leftDebt and manualCardHolder stay
     * null.
     */
    public ModifyData() {
        id = -1L;
        cardNo = null;
        fullCardNo = null;
        bankId = -1L;
        cardHolder = null;
        billday = -1;
        repayday = -1;
        cardLimit = -1.0f;
        payment = -1.0f;
        accountId = -1L;
        minRepay = "";
        entrySrc = 0;
        subCardNos = null;
        canModifyBank = false;
        lastBillMoney = 0f;
    }

    public String getMinRepay() {
        return minRepay;
    }

    public void setMinRepay(String minRepay) {
        this.minRepay = minRepay;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAccountId() {
        return this.accountId;
    }

    public void setAccountId(long id) {
        this.accountId = id;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getFullCardNo() {
        return this.fullCardNo;
    }

    public void setFullCardNo(String fullCardNo) {
        this.fullCardNo = fullCardNo;
    }

    public long getBankId() {
        return this.bankId;
    }

    public void setBankId(long bankId) {
        this.bankId = bankId;
    }

    public String getCardHolder() {
        return this.cardHolder;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public int getBillday() {
        return this.billday;
    }

    public void setBillday(int billday) {
        this.billday = billday;
    }

    public int getRepayday() {
        return this.repayday;
    }

    public void setRepayday(int repayday) {
        this.repayday = repayday;
    }

    public float getCardLimit() {
        return this.cardLimit;
    }

    public void setCardLimit(float cardLimit) {
        this.cardLimit = cardLimit;
    }

    public float getPayment() {
        return this.payment;
    }

    public void setPayment(float payment) {
        this.payment = payment;
    }

    public String getBankName() {
        return this.bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getLeftDebt() {
        // The literal marker text is returned as empty; any other value, null included, is
        // returned as stored, and toString still shows the raw field.
        return "未知".equals(this.leftDebt) ? "" : this.leftDebt;
    }

    public void setLeftDebt(String leftDebt) {
        this.leftDebt = leftDebt;
    }

    public int getEntrySrc() {
        return entrySrc;
    }

    public void setEntrySrc(int entrySrc) {
        this.entrySrc = entrySrc;
    }

    public String getSubCardNos() {
        return subCardNos;
    }

    public void setSubCardNos(String subCardNos) {
        this.subCardNos = subCardNos;
    }

    public boolean isCanModifyBank() {
        return canModifyBank;
    }

    public void setCanModifyBank(boolean canModifyBank) {
        this.canModifyBank = canModifyBank;
    }

    public String getManualCardHolder() {
        return manualCardHolder;
    }

    public void setManualCardHolder(String manualCardHolder) {
        this.manualCardHolder = manualCardHolder;
    }

    /**
     * Wraps the lastBillMoney field under a different name; neither toJsonObject nor toString
     * writes this field.
     */
    public float getFuyouLastBillMoney() {
        return lastBillMoney;
    }

    public void setFuyouLastBillMoney(float lastBillMoney) {
        this.lastBillMoney = lastBillMoney;
    }

    @Override
    public String toString() {
        return "ModifyData{id=" + this.id + ", cardNo='" + this.cardNo + '\'' + ", fullCardNo='" + this.fullCardNo + '\'' + ", bankId=" + this.bankId + ", cardHolder='" + this.cardHolder + '\'' + ", billday=" + this.billday + ", repayday=" + this.repayday + ", cardLimit=" + this.cardLimit + ", payment=" + this.payment + ", accountId=" + this.accountId + ", bankName='" + this.bankName + '\'' + ", leftDebt='" + this.leftDebt + '\'' + ", minRepay='" + this.minRepay + '\'' + ", entrySrc=" + entrySrc + ", subCardNos='" + subCardNos + '\'' + ", canModifyBank=" + canModifyBank + ", manualCardHolder='" + manualCardHolder + '\'' + '}';
    }

    /**
     * Writes only values that pass their checks, so -1 sentinels never appear. Example: id 12,
     * bankId -1 and payment 0.0f give {"id":12,"payment":"0.0"} with no bankId.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            try {
                if (getId() > 0) {
                    jsonObject.put("id", getId());
                }
                if (getAccountId() > 0) {
                    jsonObject.put("accountId", getAccountId());
                }
                // The full card number is sent under the key "cardNo"; the cardNo field itself is
                // never written.
                if (!StringUtils2.isUnknown((CharSequence) getFullCardNo())) {
                    jsonObject.put("cardNo", getFullCardNo());
                }
                if (getBankId() > 0) {
                    jsonObject.put("bankId", getBankId());
                }
                if (!StringUtils2.isUnknown((CharSequence) getCardHolder())) {
                    jsonObject.put("cardHolder", getCardHolder());
                }
                if (getBillday() > 0) {
                    jsonObject.put("billday", getBillday());
                }
                if (getRepayday() > 0) {
                    jsonObject.put("repayday", getRepayday());
                }
                // Floats are written as their String.valueOf text, so 5000f becomes "5000.0".
                if (getCardLimit() > 0.0f) {
                    jsonObject.put("cardLimit", String.valueOf(getCardLimit()));
                }
                // Zero passes this check, unlike the other numeric checks, so a zero payment is
                // sent while the -1 default is not.
                if (getPayment() >= 0.0f) {
                    jsonObject.put("payment", String.valueOf(getPayment()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } finally {
            // returning here also swallows any other failure
            return jsonObject;
        }
    }

    /**
     * Both id and accountId take the card's id. The card and its getCardRepayModel() must be
     * non-null, since both are dereferenced.
     */
    public static ModifyData transCreditCardToModifyData(CreditCard card) {
        ModifyData modifyData = new ModifyData();
        modifyData.setId(card.getId());
        modifyData.setAccountId(card.getId());
        modifyData.setCardHolder(card.getRealCardHolder());
        modifyData.setCardNo(card.getCardNo());
        modifyData.setFullCardNo(card.getFullCardNo());
        modifyData.setBankName(card.getBankName());
        modifyData.setBankId(card.getBankId());
        modifyData.setEntrySrc(card.getEntrySrc());
        modifyData.setSubCardNos(card.getSubCardNos());
        modifyData.setCanModifyBank(card.isCanModifyBank());
        modifyData.setManualCardHolder(card.getManualCardHolder());
        modifyData.setMinRepay(card.getCardRepayModel().getMinRepay());
        // When isUnknown reports false, the repay day goes through Integer.parseInt, so
        // non-numeric text throws NumberFormatException; otherwise the result is -1.
        modifyData.setRepayday(StringUtils2.isUnknown((CharSequence) card.getCardRepayModel().getRepayday()) ? -1 : Integer.parseInt(card.getCardRepayModel().getRepayday()));
        modifyData.setBillday(card.getCardRepayModel().getBillday());
        // Limit and left debt become -1.0f when isUnknown reports true, and toJsonObject then
        // leaves them out; otherwise NumberParser converts the text.
        modifyData.setCardLimit(StringUtils2.isUnknown((CharSequence) card.getCardRepayModel().getLimit()) ? -1.0f : NumberParser.parseFloat(card.getCardRepayModel().getLimit()));
        modifyData.setPayment(StringUtils2.isUnknown((CharSequence) card.getCardRepayModel().getLeftDebt()) ? -1.0f : NumberParser.parseFloat(card.getCardRepayModel().getLeftDebt()));
        modifyData.setFuyouLastBillMoney(card.getFuyouLastBillMoney());
        return modifyData;
    }
}
