/*
 * Holds the repayment display state of one card and is marked both Serializable and for
 * MessagePack. Amounts are kept as strings next to flags for whether payment is needed, whether
 * the debt includes foreign currency, and an int pay-off status. Most strings start as "", so
 * their getters return an empty string until set. mannualCswRepayedAmount has no initializer, so
 * it starts as null, and it is read only through getRepayAmount.
 */
package com.lanrovan.creditcardmgr.vo;

import java.io.Serializable;

import org.msgpack.annotation.Message;

@Message
public class PaymentBean implements Serializable
{
    /**
     * Amounts are strings, so this class does no arithmetic, parsing or rounding on them.
     */
    private String debt = "";

    private String desc = "";

    private boolean needPayment = false;

    private String minRepayAmount = "";

    private String paymentTip = "";

    private String title = "";

    private String leftDebt = "";    // 剩余未还款

    /**
     * Unlike the other strings it has no "" default and no setter in this class.
     */
    private String mannualCswRepayedAmount;
    
    private boolean includeForeignCurrency = false;       // 总负债是否含外币

    private int payOffStatus = 0;

    private boolean indexNeedPayment = false;       // 用作首页是否显示标签
    
    private String cardStatus = "";

    public String getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public boolean isIndexNeedPayment() {
        return indexNeedPayment;
    }

    public void setIndexNeedPayment(boolean indexNeedPayment) {
        this.indexNeedPayment = indexNeedPayment;
    }

    public int getPayOffStatus() {
        return payOffStatus;
    }

    public void setPayOffStatus(int payOffStatus) {
        this.payOffStatus = payOffStatus;
    }

    public boolean isIncludeForeignCurrency() {
        return includeForeignCurrency;
    }

    public void setIncludeForeignCurrency(boolean includeForeignCurrency) {
        this.includeForeignCurrency = includeForeignCurrency;
    }

    public String getDebt() {
        return debt;
    }

    public void setDebt(String debt) {
        this.debt = debt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPaymentTip() {
        return paymentTip;
    }

    public void setPaymentTip(String paymentTip) {
        this.paymentTip = paymentTip;
    }

    public boolean isNeedPayment() {
        return needPayment;
    }

    public void setNeedPayment(boolean needPayment) {
        this.needPayment = needPayment;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public PaymentBean()
    {

    }

    public String getLeftDebt() {
        return leftDebt;
    }

    /**
     * The getter name does not match the field it returns, mannualCswRepayedAmount.
     */
    public String getRepayAmount() {
        return mannualCswRepayedAmount;
    }


    public void setLeftDebt(String leftDebt) {
        this.leftDebt = leftDebt;
    }

    public String getMinRepayAmount() {
        return minRepayAmount;
    }

    public void setMinRepayAmount(String minRepayAmount) {
        this.minRepayAmount = minRepayAmount;
    }

    /**
     * indexNeedPayment and cardStatus are left out, so two beans that differ only in these print
     * the same text.
     */
    @Override
    public String toString() {
        return "PaymentBean{" +
            "debt='" + debt + '\'' +
            ", desc='" + desc + '\'' +
            ", needPayment=" + needPayment +
            ", minRepayAmount='" + minRepayAmount + '\'' +
            ", paymentTip='" + paymentTip + '\'' +
            ", title='" + title + '\'' +
            ", leftDebt='" + leftDebt + '\'' +
            ", mannualCswRepayedAmount='" + mannualCswRepayedAmount + '\'' +
            ", includeForeignCurrency=" + includeForeignCurrency +
            ", payOffStatus=" + payOffStatus +
            '}';
    }

}
