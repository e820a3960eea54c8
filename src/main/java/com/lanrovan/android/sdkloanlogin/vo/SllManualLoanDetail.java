/*
 * Mutable bean for one manual loan account, filled by reflection from data or built through the
 * three-argument constructor and its setters. The constructor seeds id, name and code, and leaves
 * id at 0 unless the given value is positive. clone returns a shallow copy, which fully separates
 * the two objects because every field is a primitive or an immutable String.
 */
package com.lanrovan.android.sdkloanlogin.vo;

import android.support.annotation.Keep;

@Keep
public class SllManualLoanDetail implements Cloneable {
    private String productName;
    private String productCode;
    /**
     * Like repayAmount, nextBillDate, repaymentStatus and remainderRepaymentDays, this field has a
     * getter but no setter, so only reflection can fill it.
     */
    private String billDate;
    //每月账单日/每月还款日
    private String repayDate;
    /**
     * Amounts are kept as strings, so callers that need numbers must parse them.
     */
    private String repayAmount;
    private String holder;
    private String payment;
    private String nextBillDate;
    /**
     * Starts at -1 rather than 0, so getRepayCycle returns -1 until setRepayCycle or parsed data
     * sets it.
     */
    private int repayCycle = -1;
    private int importType;
    /**
     * Stays 0 when the constructor receives a non-positive id.
     */
    private long id;
    private String description;
    // 当前期,当前已出账单的所处期数
    private int currentNum;
    //总期数
    private int stageNum;
    //还款状态
    private int repaymentStatus;
    //下一账单日距离几天
    private int remainderRepaymentDays;

    public SllManualLoanDetail() {

    }

    public SllManualLoanDetail(long id, String productName, String productCode) {
        // Non-positive ids are ignored: new SllManualLoanDetail(-5, name, code) leaves id at 0.
        if (id > 0) {
            this.id = id;
        }
        this.productName = productName;
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductCode() {
        return productCode;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public int getImportType() {
        return importType;
    }

    public int getRepayCycle() {
        return repayCycle;
    }

    public int getRepaymentStatus() {
        return repaymentStatus;
    }

    public int getStageNum() {
        return stageNum;
    }

    public long getId() {
        return id;
    }

    public String getPayment() {
        return payment;
    }

    public String getRepayAmount() {
        return repayAmount;
    }

    public String getHolder() {
        return holder;
    }

    public String getRepayDate() {
        return repayDate;
    }

    public String getDescription() {
        return description;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    public void setHolder(String holder) {
        this.holder = holder;
    }

    /**
     * Unlike the constructor, this setter accepts zero and negative ids.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImportType(int importType) {
        this.importType = importType;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRepayCycle(int repayCycle) {
        this.repayCycle = repayCycle;
    }

    public void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
    }

    public void setStageNum(int stageNum) {
        this.stageNum = stageNum;
    }

    public String getBillDate() {
        return billDate;
    }

    public String getNextBillDate() {
        return nextBillDate;
    }

    public int getRemainderRepaymentDays() {
        return remainderRepaymentDays;
    }

    /**
     * 返回个浅克隆,必须实现Cloneable接口
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies each field value. Because the class implements Cloneable, this call
        // does not throw, and the copy shares the same String instances.
        return super.clone();
    }
}
