/*
 * Plain data holder for one loan record: order and product identity, holder, loan amount, bill and
 * repayment dates, installment counters, and a list of per-period bills as LoanAutoBillVosBean.
 * Unlike LoanAccount it has no fromJson method, does not implement Serializable and derives
 * nothing: every getter returns its stored field, so getHolder gives the name unmasked.
 */
package com.lanrovan.creditcardmgr.vo;

import java.util.List;

public class LoanAuto {

    private String updateUrl; //借款链接
    private String orderNo; //订单号
    /**
     * A long here, while LoanAccountBean keeps its id as an int.
     */
    private long accountId;
    private String productCode; //产品code
    private int repayStatus; //还款状态
    private String applyDate; //申请日期
    private String holder;
    private String productName;
    private String loanSum;//借款额度
    private String billDate; //账单日
    private String repayDate;//还款日
    private String nextBillDate;//下一账单日

    /**
     * payment and repayAmount are separate strings; nothing in this class relates one to the
     * other.
     */
    private String payment;//下期还款金额
    private String repayAmount;
    public String getPayment() {
        return payment;
    }
    public void setPayment(String payment) {
        this.payment = payment;
    }
    public String getRepayAmount() {
        return repayAmount;
    }
    public void setRepayAmount(String repayAmount) {
        this.repayAmount = repayAmount;
    }


    /**
     * Stored and returned as given, with no masking, unlike the holder masking in LoanAccountBean
     * and DeletedCardBean.
     */
    private String repayCardNo;//银行卡	还款银行卡号
    /**
     * stageNum and currentNum both default to 0; this class has no isLastBill, so any comparison
     * of them is left to callers.
     */
    private int stageNum;//总期数
    private int currentNum;//当前期数
    private int repayCycle;//还款频率
    /**
     * A long with no unit stated here; it is stored and returned untouched.
     */
    private long createdTime;
    private int importType;

    public List<LoanAutoBillVosBean> getLoanAutoBillVos() {
        return loanAutoBillVos;
    }

    public void setLoanAutoBillVos(List<LoanAutoBillVosBean> loanAutoBillVos) {
        this.loanAutoBillVos = loanAutoBillVos;
    }

    /**
     * Null until setLoanAutoBillVos is called; the getter returns the stored list itself, not a
     * copy.
     */
    private List<LoanAutoBillVosBean> loanAutoBillVos;


    public int getImportType() {
        return importType;
    }

    public void setImportType(int importType) {
        this.importType = importType;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getRepayCardNo() {
        return repayCardNo;
    }

    public void setRepayCardNo(String repayCardNo) {
        this.repayCardNo = repayCardNo;
    }


    public String getHolder() {
        return holder;
    }

    public void setHolder(String holder) {
        this.holder = holder;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getLoanSum() {
        return loanSum;
    }

    public void setLoanSum(String loanSum) {
        this.loanSum = loanSum;
    }

    public int getStageNum() {
        return stageNum;
    }

    public void setStageNum(int stageNum) {
        this.stageNum = stageNum;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    public int getRepayCycle() {
        return repayCycle;
    }

    public void setRepayCycle(int repayCycle) {
        this.repayCycle = repayCycle;
    }

    public int getRepayStatus() {
        return repayStatus;
    }

    public void setRepayStatus(int repayStatus) {
        this.repayStatus = repayStatus;
    }



    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }


    public String getBillDate() {
        return billDate;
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
}
