/*
 * Card-level data for a bill detail view, held in display form. Each date setter parses a
 * yyyy-MM-dd string into a Calendar created on first use and reused afterwards. When parsing gives
 * null, that Calendar keeps its last value, or the time it was created. setStageNumString turns a
 * count into a label, and getRepayType derives a payment state from importType and repayStatus
 * through BillStatusHelper. hasNextBillDay records whether a non-empty next bill date string was
 * given, because nextBillDateObj exists after any call to setNextBillDate.
 */
package com.lanrovan.creditcardmgr.vo;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.Date;

import unnamed.BillStatusHelper;
import unnamed.DateUtils;

/**
 * 显示用的结构都统一采用转换后的属性字段，如no,nextRepay,returnStyle，和API接口中的有所不同
 */
public class ShowDetailDataInfo {
    private long accountId;  //后，主键
    private String productCode; //银行产品号
    private String productName; //卡片名称
    private String stageNumString; //共X期，或者空串
    private int currentNum;  //现在第几期
    private Calendar repayDateObj; //还款日，即最后还款日
    private Calendar billDateObj; //本次账单日
    private Calendar nextBillDateObj; //下期账单日，有可能是空串
    private Calendar applyDateObj;//申请日，可能是空串
    private long createdTime;
    private String shouldRepayMoney; //本期总额
    private String loanSum; //申请总额，也就是额度
    private String repayCardNo; //尾号
    private boolean isRepayMin;  // true是最低还款额
    private String description;
    /**
     * Starts at -1 rather than 0, so an unset value differs from a cycle set to 0.
     */
    private int repayCycle = -1;

    private int importType;     // 导入类型
    private boolean isSupportEdit; //是否支持编辑
    private boolean isSupportSync;

    private String holder;  // 持有人

    private String orderNo;
    private int repayStatus;    //还款状态
    private String updateUrl;   //更新字段跳转

    /**
     * Written only by setNextBillDate; it stays false if that setter is never called.
     */
    private boolean hasNextBillDay = false;

    private String repayCycleString;    //还款周期

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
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

    public String getStageNumString() {
        return stageNumString;
    }

    public void setStageNumString(int stageNum) {
        // Only a positive count gives a label: 12 gives 共12期, while 0 or a negative count gives
        // "". Before any call, the getter returns null.
        if (stageNum > 0) {
            this.stageNumString = "共" + stageNum + "期";
        } else {
            this.stageNumString = "";
        }
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    public Calendar getRepayDateObj() {
        return repayDateObj;
    }

    public boolean isRepayMin() {
        return isRepayMin;
    }

    public void setRepayMin(boolean repayMin) {
        isRepayMin = repayMin;
    }

    /**
     * Reuses one Calendar across calls. When parseDate returns null, the previous date is kept, or
     * the current time on the first call.
     */
    public void setRepayDate(String repayDate) {
        if (repayDateObj == null) {
            repayDateObj = Calendar.getInstance();
        }

        Date tempDate = DateUtils.parseDate(repayDate, "yyyy-MM-dd");
        if (tempDate != null) {
            repayDateObj.setTime(tempDate);
        }
    }

    public Calendar getBillDateObj() {
        return billDateObj;
    }

    /**
     * Follows the same create-once, keep-on-failure rule as setRepayDate.
     */
    public void setBillDate(String billDate) {
        if (billDateObj == null) {
            billDateObj = Calendar.getInstance();
        }

        Date tempDate = DateUtils.parseDate(billDate, "yyyy-MM-dd");
        if (tempDate != null) {
            billDateObj.setTime(tempDate);
        }
    }

    public Calendar getNextBillDateObj() {
        return nextBillDateObj;
    }

    /**
     * Returns the same Calendar object as getRepayDateObj, so a change made through one is seen
     * through the other.
     */
    public Calendar getNextRepayDateObj() {
        return repayDateObj;
    }

    public void setNextBillDate(String nextBillDate) {
        // Tested before parsing, so an empty string marks no next bill day even though the
        // Calendar below is still created holding the current time.
        hasNextBillDay = !TextUtils.isEmpty(nextBillDate);

        if (nextBillDateObj == null) {
            nextBillDateObj = Calendar.getInstance();
        }

        Date tempDate = DateUtils.parseDate(nextBillDate, "yyyy-MM-dd");
        if (tempDate != null) {
            nextBillDateObj.setTime(tempDate);
        }
    }

    public boolean isHasNextBillDay() {
        return hasNextBillDay;
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1, so March 5 gives 3月5日. 未知 appears only while
     * setApplyDate has never been called. After a first call whose parse gives null, the label
     * shows that call's date instead.
     */
    public String getApplyDateMD() {
        if (applyDateObj != null) {
            return (applyDateObj.get(Calendar.MONTH) + 1) + "月" + applyDateObj.get(Calendar.DAY_OF_MONTH) + "日";
        }
        return "未知";
    }

    public void setApplyDate(String applyDate) {
        if (applyDateObj == null) {
            applyDateObj = Calendar.getInstance();
        }

        Date tempDate = DateUtils.parseDate(applyDate, "yyyy-MM-dd");
        if (tempDate != null) {
            applyDateObj.setTime(tempDate);
        }
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String getShouldRepayMoney() {
        return shouldRepayMoney;
    }

    public void setShouldRepayMoney(String shouldRepayMoney) {
        this.shouldRepayMoney = shouldRepayMoney;
    }

    public String getLoanSum() {
        return loanSum;
    }

    public void setLoanSum(String loanSum) {
        this.loanSum = loanSum;
    }

    public String getRepayCardNo() {
        return repayCardNo;
    }

    public void setRepayCardNo(String repayCardNo) {
        this.repayCardNo = repayCardNo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getRepayCycle() {
        return repayCycle;
    }

    public void setRepayCycle(int repayCycle) {
        this.repayCycle = repayCycle;
    }

    public int getImportType() {
        return importType;
    }

    public void setImportType(int importType) {
        this.importType = importType;
    }

    public boolean isSupportEdit() {
        return isSupportEdit;
    }

    public void setSupportEdit(boolean supportEdit) {
        isSupportEdit = supportEdit;
    }

    public boolean isSupportSync() {
        return isSupportSync;
    }

    public void setSupportSync(boolean supportSync) {
        isSupportSync = supportSync;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setRepayStatus(int repayStatus) {
        this.repayStatus = repayStatus;
    }

    public int getRepayStatus() {
        return repayStatus;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setRepayCycleString(String repayStr) {
        this.repayCycleString = repayStr;
    }

    public String getRepayCycleString() {
        return repayCycleString;
    }

    /**
     * Returns a new Calendar for the current time on each call; nothing is stored.
     */
    public Calendar getNowCalender() {
        return Calendar.getInstance();
    }

    /**
     * Computed on every call from importType and repayStatus, so both must be set before this is
     * read.
     */
    public BillStatusHelper.PaymentState getRepayType() {
        return BillStatusHelper.getPaymentState(importType, repayStatus);
    }

    public String getHolder() {
        return holder;
    }

    public void setHolder(String holder) {
        this.holder = holder;
    }
}
