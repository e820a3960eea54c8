/*
 * Models one loan account as two parts read from one JSON object: a LoanAccountBean with the
 * account summary and a list of BillsBean, one per installment bill. fromJson parses into a new
 * LoanAccount through JsonParser and ignores the receiver; getShowDetailData then flattens the
 * account and bills into the ShowDetailData shape used by the detail page. The outer class and
 * both nested beans implement Serializable. Amounts and dates stay strings throughout and are
 * passed on without parsing or arithmetic.
 */
package com.lanrovan.creditcardmgr.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.JsonDeserializable;
import unnamed.JsonParser;

public class LoanAccount implements JsonDeserializable<LoanAccount>, Serializable {

    /**
     * May be null; getShowDetailData checks it before copying any account field.
     */
    private LoanAccountBean loanAccount;
    /**
     * May be null or empty; getShowDetailData then returns with no bills.
     */
    private List<BillsBean> loanBillList;

    /**
     * Account summary; getHolder masks the stored name and isLastBill derives a flag, while every
     * other accessor passes its stored value through unchanged.
     */
    public static class LoanAccountBean implements Serializable {

        /**
         * getShowDetailData does not copy this flag, nor sumLoanAmount, sumPayment,
         * hasPreviousBill, sumUnpaidAmount, remainderRepaymentDays, continueUrl, icon,
         * repayHandling, canBankCardRepay, overdueFee, repayUrl, operation or loanDetailUrl;
         * callers reach them through their getters.
         */
        private boolean isSettledBillRepaid;
        private String holder;
        private String sumLoanAmount;//借款总金额
        private String sumPayment;//应还总额
        private String billDate;//账单日
        private String repayDate;//还款日
        private String nextBillDate;//下一账单日
        private boolean hasPreviousBill;//是否存在历史账单
        private String repayAmount;//应还当前期数金额
        private String sumUnpaidAmount;//未出账单金额
        private int importType;

        /**
         * The only field in this bean with an initializer, so getOrderNo gives "" rather than null
         * when no value was ever set.
         */
        private String orderNo=""; //订单号	String

        private String loanSum;//借款总额度
        /**
         * stageNum and currentNum together drive isLastBill; both are 0 when never set.
         */
        private int stageNum;//总期数
        private int currentNum;//当前期数
        private int repaymentStatus;//还款状态
        private int remainderRepaymentDays;// 距离最后还款日剩余天数
        private String continueUrl;//继续申请链接

        private String icon;

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        private String productName;

        public boolean isSettledBillRepaid() {
            return isSettledBillRepaid;
        }

        public void setSettledBillRepaid(boolean settledBillRepaid) {
            isSettledBillRepaid = settledBillRepaid;
        }

        // 持有人姓名脱敏：保留首尾字，中间用 * 替换
        public String getHolder() {
            // A null holder and lengths 0 and 1 give "". For example, "ab" becomes
            // "a*" and "abcd" becomes "a**d". The output hides every char but the first and, from
            // length 3 up, the last.
            String result = "";
            if (holder == null) {
                return result;
            }
            if (holder.length() == 2) {
                result += holder.substring(0,1);
                result += "*";
            } else if (holder.length() >= 3) {
                result += holder.substring(0,1);
                for (int i = 0; i < holder.length() - 2; i++) {
                    result += "*";
                }
                result += holder.substring(holder.length()-1 , holder.length());
            }
            return  result;
        }

        public void setHolder(String holder) {
            this.holder = holder;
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

        public String getSumUnpaidAmount() {
            return sumUnpaidAmount;
        }

        public void setSumUnpaidAmount(String sumUnpaidAmount) {
            this.sumUnpaidAmount = sumUnpaidAmount;
        }

        public Object getRepayHandling() {
            return repayHandling;
        }

        public void setRepayHandling(Object repayHandling) {
            this.repayHandling = repayHandling;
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

        /**
         * Typed as Object, as is repayUrl, so each holds whatever value the parser produces and a
         * caller has to check its runtime type before use.
         */
        private Object repayHandling;

        public boolean isCanBankCardRepay() {
            return canBankCardRepay;
        }

        public void setCanBankCardRepay(boolean canBankCardRepay) {
            this.canBankCardRepay = canBankCardRepay;
        }

        private boolean canBankCardRepay;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        /**
         * An int here, while LoanAuto keeps its account id as a long; getShowDetailData passes
         * this int to setAccountId.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public String getOverdueFee() {
            return overdueFee;
        }

        public void setOverdueFee(String overdueFee) {
            this.overdueFee = overdueFee;
        }

        public Object getRepayUrl() {
            return repayUrl;
        }

        public void setRepayUrl(Object repayUrl) {
            this.repayUrl = repayUrl;
        }

        private String productCode;//产品code	String
        private String overdueFee;//逾期手续费	String	当前账单逾期的手续费
        private Object repayUrl;//还款链接

        private int id;//借款账户ID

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

        public String getOperation() {
            return operation;
        }

        public void setOperation(String operation) {
            this.operation = operation;
        }

        public String getLoanDetailUrl() {
            return loanDetailUrl;
        }

        public void setLoanDetailUrl(String loanDetailUrl) {
            this.loanDetailUrl = loanDetailUrl;
        }

        private String operation;
        private String loanDetailUrl;//还款明细链接

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getSumLoanAmount() {
            return sumLoanAmount;
        }

        public void setSumLoanAmount(String sumLoanAmount) {
            this.sumLoanAmount = sumLoanAmount;
        }

        public String getSumPayment() {
            return sumPayment;
        }

        public void setSumPayment(String sumPayment) {
            this.sumPayment = sumPayment;
        }

        public String getContinueUrl() {
            return continueUrl;
        }

        public void setContinueUrl(String continueUrl) {
            this.continueUrl = continueUrl;
        }

        public boolean isLastBill(){
            // True when the current installment number equals the total, e.g. currentNum 12 with
            // stageNum 12; 11 of 12 gives false. Two unset fields, both 0, also give true.
            return getStageNum()==getCurrentNum();
        }

    }

    /**
     * One installment bill; getShowDetailData copies repayDate, currentNum, status and payment,
     * and leaves startDate, endDate, currentBill and settled behind.
     */
    public static class BillsBean implements Serializable {

        private String startDate;
        private String endDate;
        private String repayDate;
        private String payment;
        private int status;
        private boolean currentBill;
        private boolean settled;
        private int currentNum;

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getRepayDate() {
            return repayDate;
        }

        public void setRepayDate(String repayDate) {
            this.repayDate = repayDate;
        }

        public String getPayment() {
            return payment;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isCurrentBill() {
            return currentBill;
        }

        public void setCurrentBill(boolean currentBill) {
            this.currentBill = currentBill;
        }

        public boolean isSettled() {
            return settled;
        }

        public void setSettled(boolean settled) {
            this.settled = settled;
        }

        public int getCurrentNum() {
            return currentNum;
        }

        public void setCurrentNum(int currentNum) {
            this.currentNum = currentNum;
        }
    }

    public LoanAccountBean getLoanAccount() {
        return loanAccount;
    }

    public void setLoanAccount(LoanAccountBean loanAccount) {
        this.loanAccount = loanAccount;
    }

    public List<BillsBean> getLoanBillList() {
        return loanBillList;
    }

    public void setLoanBillList(List<BillsBean> loanBillList) {
        this.loanBillList = loanBillList;
    }

    @Override
    public LoanAccount fromJson(String json) {
        // Parses into a new LoanAccount; the receiver's own fields are neither read nor changed.
        return new JsonParser().parse(json, LoanAccount.class);
    }

    // 本对象转换为统一详情页数据对象
    public ShowDetailData getShowDetailData() {
        // showInfo and showBillArrayList are both set before any early return and never
        // reassigned, so a caller always gets a non-null info object and list, even when the
        // account or bills are missing.
        ShowDetailData showDetailData = new ShowDetailData();
        showDetailData.showInfo = new ShowDetailDataInfo();
        showDetailData.showBillArrayList = new ArrayList<>();

        // With no account, showInfo keeps whatever defaults ShowDetailDataInfo gives, and only the
        // bills are filled in.
        LoanAccountBean account = getLoanAccount();
        if (account != null) {
            showDetailData.showInfo.setAccountId(account.getId());
            showDetailData.showInfo.setOrderNo(account.getOrderNo());

            // Passes the masked name, not the raw one.
            showDetailData.showInfo.setHolder(account.getHolder());
            showDetailData.showInfo.setImportType(account.getImportType());
            // For a loan account sync is always offered and editing never is; these two flags are
            // fixed here rather than read from the data.
            showDetailData.showInfo.setSupportSync(true);
            showDetailData.showInfo.setSupportEdit(false);

            showDetailData.showInfo.setBillDate(account.getBillDate());
            showDetailData.showInfo.setRepayDate(account.getRepayDate());
            showDetailData.showInfo.setNextBillDate(account.getNextBillDate());
            showDetailData.showInfo.setCurrentNum(account.getCurrentNum());
            showDetailData.showInfo.setStageNumString(account.getStageNum());
            showDetailData.showInfo.setRepayStatus(account.getRepaymentStatus());
            showDetailData.showInfo.setProductName(account.getProductName());
            showDetailData.showInfo.setProductCode(account.getProductCode());
            // The description is set to null explicitly for this source.
            showDetailData.showInfo.setDescription(null);

            showDetailData.showInfo.setLoanSum(account.getLoanSum());
            // repayAmount is the value shown as the money to repay; sumPayment and sumUnpaidAmount
            // play no part in it.
            showDetailData.showInfo.setShouldRepayMoney(account.getRepayAmount());
        }
        // When CollectionUtils reports the bill list empty, the result returns here holding the
        // empty list made above.
        if (CollectionUtils.isEmpty(getLoanBillList())) {
            return showDetailData;
        }
        // Bills are added in list order, one ShowDetailDataBill per BillsBean; e.g. three bills
        // give a showBillArrayList of size three in the same order.
        for (BillsBean loanAutoBillVo: getLoanBillList()) {
            ShowDetailDataBill showDetailDataBill = new ShowDetailDataBill();
            showDetailDataBill.setRepayDate(loanAutoBillVo.getRepayDate());
            showDetailDataBill.setCurrentNum(loanAutoBillVo.getCurrentNum());
            // The bill's status field becomes billStatus on the display object.
            showDetailDataBill.setBillStatus(loanAutoBillVo.getStatus());
            showDetailDataBill.setPayment(loanAutoBillVo.getPayment());

            showDetailData.showBillArrayList.add(showDetailDataBill);
        }
        return showDetailData;
    }


}
