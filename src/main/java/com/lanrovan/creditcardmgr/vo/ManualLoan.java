/*
 * Holds a manually entered loan, made of its account detail plus its bill list as parsed by Gson.
 * getShowDetailData maps it into the same ShowDetailData shape that auto-imported loans use,
 * filling the info from ManualLoanDetail and turning each ManualLoanBill into a
 * ShowDetailDataBill. Fields that manual loans do not carry are set to null or zero explicitly, so
 * the view sees a consistent empty value.
 */
package com.lanrovan.creditcardmgr.vo;

import java.util.ArrayList;

import unnamed.CollectionUtils;
import unnamed.InstallmentPeriods;
import unnamed.JsonDeserializable;
import com.google.gson.Gson;

public class ManualLoan implements JsonDeserializable<ManualLoan> {
    /**
     * The JSON key "loanAccount" maps here by field name; the field is read through getLoanDetail.
     */
    private ManualLoanDetail loanAccount;
    private ArrayList<ManualLoanBill> loanBillList;

    public ManualLoanDetail getLoanDetail() {
        return this.loanAccount;
    }

    public ArrayList<ManualLoanBill> getLoanBill() {
        return this.loanBillList;
    }

    @Override
    public ManualLoan fromJson(String json) {
        return new Gson().fromJson(json, ManualLoan.class);
    }

    /**
     * Always returns non-null showInfo and showBillArrayList; with no detail, both stay empty.
     */
    public ShowDetailData getShowDetailData() {
        ShowDetailData showDetailData = new ShowDetailData();
        ShowDetailDataInfo showDetailDataInfo = new ShowDetailDataInfo();
        showDetailData.showInfo = showDetailDataInfo;
        showDetailData.showBillArrayList = new ArrayList<>();
        if (getLoanDetail() == null) {
            return showDetailData;
        }
        showDetailDataInfo.setAccountId(getLoanDetail().getId());
        showDetailDataInfo.setImportType(getLoanDetail().getImportType());
        // Manual loans are editable and not syncable, so no update URL is set.
        showDetailDataInfo.setSupportSync(false);
        showDetailDataInfo.setHolder(getLoanDetail().getHolder());
        showDetailDataInfo.setSupportEdit(true);
        showDetailDataInfo.setUpdateUrl(null);
        showDetailDataInfo.setBillDate(getLoanDetail().getBillDate());
        showDetailDataInfo.setRepayDate(getLoanDetail().getRepayDate());
        showDetailDataInfo.setNextBillDate(getLoanDetail().getNextBillDate());
        showDetailDataInfo.setCurrentNum(getLoanDetail().getCurrentNum());
        showDetailDataInfo.setStageNumString(getLoanDetail().getStageNum());
        showDetailDataInfo.setRepayCycle(getLoanDetail().getRepayCycle());
        showDetailDataInfo.setRepayCycleString(InstallmentPeriods.getPeriodNameByMonths(getLoanDetail().getRepayCycle()));
        showDetailDataInfo.setRepayStatus(getLoanDetail().getRepaymentStatus());
        showDetailDataInfo.setProductName(getLoanDetail().getProductName());
        showDetailDataInfo.setProductCode(getLoanDetail().getProductCode());
        showDetailDataInfo.setDescription(getLoanDetail().getDescription());
        showDetailDataInfo.setOrderNo(null);
        showDetailDataInfo.setApplyDate(null);
        // Zero stands for "no creation time", since the field takes a primitive long.
        showDetailDataInfo.setCreatedTime(0L);
        showDetailDataInfo.setRepayCardNo(null);
        showDetailDataInfo.setLoanSum(null);
        // Unlike the auto-imported path, the amount due comes from payment, not repayAmount.
        showDetailDataInfo.setShouldRepayMoney(getLoanDetail().getPayment());
        if (CollectionUtils.isEmpty(getLoanBill())) {
            return showDetailData;
        }
        // Bills are copied in list order.
        for (ManualLoanBill mb : getLoanBill()) {
            ShowDetailDataBill showDetailDataBill = new ShowDetailDataBill();
            showDetailDataBill.setRepayDate(mb.getRepayDate());
            showDetailDataBill.setCurrentNum(mb.getCurrentNum());
            showDetailDataBill.setBillStatus(mb.getBillStatus());
            showDetailDataBill.setPayment(mb.getPayment());
            showDetailData.showBillArrayList.add(showDetailDataBill);
        }
        return showDetailData;
    }
}
