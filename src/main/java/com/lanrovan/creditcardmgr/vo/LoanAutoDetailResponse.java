/*
 * Converts an automatically imported loan, parsed from JSON with Gson, into the ShowDetailData
 * form used for the loan detail view. fromJson produces a fresh instance. getShowDetailData then
 * copies header fields into a ShowDetailDataInfo and adds one ShowDetailDataBill per bill entry.
 * The result always has a non-null info object and a non-null bill list, even when there is no
 * loan detail or no bills.
 */
package com.lanrovan.creditcardmgr.vo;

import java.util.ArrayList;

import unnamed.CollectionUtils;
import unnamed.InstallmentPeriods;
import unnamed.JsonDeserializable;
import com.google.gson.Gson;

public class LoanAutoDetailResponse implements JsonDeserializable<LoanAutoDetailResponse> {
    private LoanAuto loanAutoDetail;

    public LoanAutoDetailResponse() {
    }

    public LoanAutoDetailResponse(LoanAuto loanAutoDetail) {
        this.loanAutoDetail = loanAutoDetail;
    }

    public LoanAuto getLoanAutoDetail() {
        return this.loanAutoDetail;
    }

    @Override
    public LoanAutoDetailResponse fromJson(String json) {
        return new Gson().fromJson(json, LoanAutoDetailResponse.class);
    }

    /**
     * Returns an empty info object and an empty bill list when loanAutoDetail is null, so callers
     * need no null check on showInfo or showBillArrayList.
     */
    public ShowDetailData getShowDetailData() {
        ShowDetailData showDetailData = new ShowDetailData();
        ShowDetailDataInfo showDetailDataInfo = new ShowDetailDataInfo();
        showDetailData.showInfo = showDetailDataInfo;
        showDetailData.showBillArrayList = new ArrayList<>();
        if (getLoanAutoDetail() == null) {
            return showDetailData;
        }
        LoanAuto currentLoan = getLoanAutoDetail();
        showDetailDataInfo.setAccountId(currentLoan.getAccountId());
        showDetailDataInfo.setOrderNo(currentLoan.getOrderNo());
        showDetailDataInfo.setHolder(currentLoan.getHolder());
        showDetailDataInfo.setImportType(currentLoan.getImportType());
        showDetailDataInfo.setUpdateUrl(currentLoan.getUpdateUrl());
        // Imported loans are flagged as syncable but not editable; ManualLoan sets the opposite
        // pair.
        showDetailDataInfo.setSupportSync(true);
        showDetailDataInfo.setSupportEdit(false);
        showDetailDataInfo.setBillDate(currentLoan.getBillDate());
        showDetailDataInfo.setRepayDate(currentLoan.getRepayDate());
        showDetailDataInfo.setNextBillDate(currentLoan.getNextBillDate());
        showDetailDataInfo.setApplyDate(currentLoan.getApplyDate());
        showDetailDataInfo.setCreatedTime(currentLoan.getCreatedTime());
        showDetailDataInfo.setCurrentNum(currentLoan.getCurrentNum());
        showDetailDataInfo.setStageNumString(currentLoan.getStageNum());
        showDetailDataInfo.setRepayCycle(currentLoan.getRepayCycle());
        // The numeric cycle is kept and is also turned into a label by InstallmentPeriods, so the
        // view gets both forms.
        showDetailDataInfo.setRepayCycleString(InstallmentPeriods.getPeriodNameByMonths(currentLoan.getRepayCycle()));
        showDetailDataInfo.setRepayStatus(currentLoan.getRepayStatus());
        showDetailDataInfo.setProductName(currentLoan.getProductName());
        showDetailDataInfo.setProductCode(currentLoan.getProductCode());
        showDetailDataInfo.setDescription(null);
        showDetailDataInfo.setRepayCardNo(currentLoan.getRepayCardNo());
        showDetailDataInfo.setLoanSum(currentLoan.getLoanSum());
        // For imported loans the amount to repay comes from the loan's repayAmount field.
        showDetailDataInfo.setShouldRepayMoney(currentLoan.getRepayAmount());
        // With no bill entries, the filled header is returned with an empty bill list.
        if (CollectionUtils.isEmpty(currentLoan.getLoanAutoBillVos())) {
            return showDetailData;
        }
        // Bills are appended in the order the list gives them, and each keeps its date, period
        // number, status and required repayment.
        for (LoanAutoBillVosBean bill : currentLoan.getLoanAutoBillVos()) {
            ShowDetailDataBill showDetailDataBill = new ShowDetailDataBill();
            showDetailDataBill.setRepayDate(bill.getCurrentRepayDate());
            showDetailDataBill.setCurrentNum(bill.getBillPeriod());
            showDetailDataBill.setBillStatus(bill.getBillStatus());
            showDetailDataBill.setPayment(bill.getRequiredRepayment());
            showDetailData.showBillArrayList.add(showDetailDataBill);
        }
        return showDetailData;
    }
}
