package com.lanrovan.creditcardmgr.vo;

import java.io.Serializable;

import org.msgpack.annotation.Message;

@Message
public class PaymentDetail implements Serializable{

    /**
     * All fields start at zero until they are set or unpacked.
     */
    private long id;
    private float lastRepayedRenminbi;
    private long lastModTime;
    private long uid;
    private long billId;
    private long createTime;
    
    /**
     * float keeps about seven significant digits, so an amount like 123456.78 is stored as
     * 123456.78125.
     */
    private float payment;
    private float minPayment;
    /**
     * Each amount has a separate Renminbi counterpart, and the pairs are set independently;
     * nothing here keeps them consistent.
     */
    private float minPaymentRenminbi;
    private float paymentRenminbi;

    /**
     * currId is kept as a plain int code and is never checked here.
     */
    private int currId;

    /**
     * @return the id
     */
    public long getId() {
        return id;
    }

    public float getPayment() {
        return payment;
    }

    public void setPayment(float payment) {
        this.payment = payment;
    }

    public float getMinPayment() {
        return minPayment;
    }

    public void setMinPayment(float minPayment) {
        this.minPayment = minPayment;
    }

    /**
     * @param id the id to set
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * @return the lastRepayedRenminbi
     */
    public float getLastRepayedRenminbi() {
        return lastRepayedRenminbi;
    }

    /**
     * @param lastRepayedRenminbi the lastRepayedRenminbi to set
     */
    public void setLastRepayedRenminbi(float lastRepayedRenminbi) {
        this.lastRepayedRenminbi = lastRepayedRenminbi;
    }

    /**
     * @return the lastModTime
     */
    public long getLastModTime() {
        return lastModTime;
    }

    /**
     * @param lastModTime the lastModTime to set
     */
    public void setLastModTime(long lastModTime) {
        this.lastModTime = lastModTime;
    }

    /**
     * @return the uid
     */
    public long getUid() {
        return uid;
    }

    /**
     * @param uid the uid to set
     */
    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * @return the createTime
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * @param createTime the createTime to set
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * @return the billId
     */
    public long getBillId() {
        return billId;
    }

    /**
     * @param billId the billId to set
     */
    public void setBillId(long billId) {
        this.billId = billId;
    }

    public int getCurrId() {
        return currId;
    }

    public void setCurrId(int currId) {
        this.currId = currId;
    }

    public float getMinPaymentRenminbi() {
        return minPaymentRenminbi;
    }

    public void setMinPaymentRenminbi(float minPaymentRenminbi) {
        this.minPaymentRenminbi = minPaymentRenminbi;
    }

    public float getPaymentRenminbi() {
        return paymentRenminbi;
    }

    public void setPaymentRenminbi(float paymentRenminbi) {
        this.paymentRenminbi = paymentRenminbi;
    }

}
