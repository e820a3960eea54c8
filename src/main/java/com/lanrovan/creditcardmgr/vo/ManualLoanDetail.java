/*
 * Holds the account-level data of a manually entered loan. It is filled from JSON or through its
 * setters, and ManualLoan reads it to build the detail view. clone gives a field-by-field copy;
 * every field is a primitive or an immutable String, so the copy can be changed without affecting
 * the original.
 */
package com.lanrovan.creditcardmgr.vo;

public class ManualLoanDetail implements Cloneable {
    private String billDate;
    private int currentNum;
    private String description;
    private String holder;
    private int importType;
    private long id;
    private String nextBillDate;
    private String payment;
    private String productCode;
    private String productName;
    private int remainderRepaymentDays;
    private String repayAmount;
    private String repayDate;
    /**
     * Starts at -1 so an unset cycle differs from a real one; ManualLoan passes the value
     * unchanged to InstallmentPeriods.
     */
    private int repayCycle = -1;
    private int repaymentStatus;
    private int stageNum;

    public ManualLoanDetail() {
    }

    /**
     * Only a positive id is stored; 0 or a negative id leaves the field at its default of 0.
     * Example: new ManualLoanDetail(-5, name, code) gives getId() == 0, while the name and code
     * are stored as given.
     */
    public ManualLoanDetail(long id, String productName, String productCode) {
        if (id > 0) {
            this.id = id;
        }
        this.productName = productName;
        this.productCode = productCode;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getProductCode() {
        return this.productCode;
    }

    public int getCurrentNum() {
        return this.currentNum;
    }

    public int getImportType() {
        return this.importType;
    }

    public int getRepayCycle() {
        return this.repayCycle;
    }

    public int getRepaymentStatus() {
        return this.repaymentStatus;
    }

    public int getStageNum() {
        return this.stageNum;
    }

    public long getId() {
        return this.id;
    }

    public String getPayment() {
        return this.payment;
    }

    public String getRepayAmount() {
        return this.repayAmount;
    }

    public String getHolder() {
        return this.holder;
    }

    public String getRepayDate() {
        return this.repayDate;
    }

    public String getDescription() {
        return this.description;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    public void setHolder(String holder) {
        this.holder = holder;
    }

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
        return this.billDate;
    }

    public String getNextBillDate() {
        return this.nextBillDate;
    }

    public int getRemainderRepaymentDays() {
        return this.remainderRepaymentDays;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
