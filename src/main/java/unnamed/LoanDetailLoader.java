/*
 * Loads loan details and converts three response shapes (manual loan, automatic loan detail and
 * loan account) into one ShowDetailData, made of a header info object and a list of bills. Account
 * id, import type and order number are kept in local fields until setInfo attaches a
 * ShowDetailDataInfo. After that the getters read from the info object and the setters write to
 * both. The fetch methods go through these getters, so the id and order number they send depend on
 * whether info has been attached.
 */
package unnamed;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.vo.LoanAccount;
import com.lanrovan.creditcardmgr.vo.LoanAuto;
import com.lanrovan.creditcardmgr.vo.LoanAutoBillVosBean;
import com.lanrovan.creditcardmgr.vo.LoanAutoDetailResponse;
import com.lanrovan.creditcardmgr.vo.ManualLoan;
import com.lanrovan.creditcardmgr.vo.ManualLoanBill;
import com.lanrovan.creditcardmgr.vo.ShowDetailData;
import com.lanrovan.creditcardmgr.vo.ShowDetailDataBill;
import com.lanrovan.creditcardmgr.vo.ShowDetailDataInfo;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;

public class LoanDetailLoader {
    private long accountId;
    private int importType;
    private String orderNo;
    
    private ShowDetailDataInfo info;
    
    /**
     * Before setInfo this returns the local field. After it, this returns the info object's value,
     * even if the local field was set to something different earlier.
     */
    public long getAccountId() {
        if (info == null) {
            return accountId;
        }
        return info.getAccountId();
    }
    
    public void setAccountId(long accountId) {
        this.accountId = accountId;
        if (info != null) {
            info.setAccountId(accountId);
        }
    }
    
    public int getImportType() {
        if (info == null) {
            return importType;
        }
        return info.getImportType();
    }
    
    public void setImportType(int importType) {
        this.importType = importType;
        if (info != null) {
            info.setImportType(importType);
        }
    }
    
    public String getOrderNo() {
        if (info == null) {
            return orderNo;
        }
        return info.getOrderNo();
    }
    
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        if (info != null) {
            info.setOrderNo(orderNo);
        }
    }
    
    /**
     * Attaching info does not copy the local fields into it. Values set earlier are hidden by
     * whatever the info object already holds.
     */
    public void setInfo(ShowDetailDataInfo info) {
        this.info = info;
    }
    
    public void fetchManualLoan(Response.Listener<ManualLoan> listener, WacErrorListener errorListener, boolean isCache) {
        // Only the account id is sent here; the order number is used only by fetchLoanAutoDetail.
        CreditCardApi.getInstance(AppContext.getContext()).getManualLoan(getAccountId(), listener, errorListener, isCache);
    }
    
    public void fetchLoanAutoDetail(Response.Listener<LoanAutoDetailResponse> listener, WacErrorListener errorListener, boolean isCache) {
        CreditCardApi.getInstance(AppContext.getContext()).getLoanAutoDetail(getAccountId(), getOrderNo(), listener, errorListener, isCache);
    }
    
    /**
     * Always returns a detail whose info and bill list are non-null. A null response or missing
     * loan detail yields those empty objects.
     */
    public ShowDetailData fromManualLoan(ManualLoan d) {
        ShowDetailData detail = new ShowDetailData();
        detail.showInfo = new ShowDetailDataInfo();
        detail.showBillArrayList = new ArrayList<>();
        if (d == null || d.getLoanDetail() == null) {
            return detail;
        }
        
        detail.showInfo.setAccountId(d.getLoanDetail().getId());
        detail.showInfo.setHolder(d.getLoanDetail().getHolder());
        detail.showInfo.setImportType(d.getLoanDetail().getImportType());
        // Manual loans are marked editable but not syncable, the reverse of the automatic and
        // account conversions.
        detail.showInfo.setSupportSync(false);
        detail.showInfo.setSupportEdit(true);
        detail.showInfo.setUpdateUrl(null);
        
        detail.showInfo.setBillDate(d.getLoanDetail().getBillDate());
        detail.showInfo.setRepayDate(d.getLoanDetail().getRepayDate());
        detail.showInfo.setNextBillDate(d.getLoanDetail().getNextBillDate());
        detail.showInfo.setCurrentNum(d.getLoanDetail().getCurrentNum());
        detail.showInfo.setStageNumString(d.getLoanDetail().getStageNum());
        detail.showInfo.setRepayCycle(d.getLoanDetail().getRepayCycle());
        // The repay cycle is kept both as the month count and as the period name
        // InstallmentPeriods gives for that count.
        detail.showInfo.setRepayCycleString(InstallmentPeriods.getPeriodNameByMonths(d.getLoanDetail().getRepayCycle()));
        detail.showInfo.setRepayStatus(d.getLoanDetail().getRepaymentStatus());

        detail.showInfo.setProductName(d.getLoanDetail().getProductName());
        detail.showInfo.setProductCode(d.getLoanDetail().getProductCode());
        detail.showInfo.setDescription(d.getLoanDetail().getDescription());
        
        // Fields a manual loan does not carry are set to null or 0 explicitly.
        detail.showInfo.setOrderNo(null);
        detail.showInfo.setApplyDate(null);
        detail.showInfo.setCreatedTime(0);
        detail.showInfo.setRepayCardNo(null);
        detail.showInfo.setLoanSum(null);
        // The header's amount due comes from the loan's payment field.
        detail.showInfo.setShouldRepayMoney(d.getLoanDetail().getPayment());
        
        // With no bills, the filled-in header is still returned with an empty bill list.
        if (CollectionUtils.isEmpty(d.getLoanBill())) {
            return detail;
        }

        // Each bill copies its repay date, period number, status and payment, keeping the
        // response's order.
        for (ManualLoanBill bill : d.getLoanBill()) {
            ShowDetailDataBill showBill = new ShowDetailDataBill();
            showBill.setRepayDate(bill.getRepayDate());
            showBill.setCurrentNum(bill.getCurrentNum());
            showBill.setBillStatus(bill.getBillStatus());
            showBill.setPayment(bill.getPayment());
            detail.showBillArrayList.add(showBill);
        }
        return detail;
    }
    
    /**
     * Always returns a non-null info and bill list. Automatic loans carry an order number and
     * update URL but no description, which is set to null.
     */
    public ShowDetailData fromLoanAutoDetail(LoanAutoDetailResponse d) {
        ShowDetailData detail = new ShowDetailData();
        detail.showInfo = new ShowDetailDataInfo();
        detail.showBillArrayList = new ArrayList<>();
        if (d == null || d.getLoanAutoDetail() == null) {
            return detail;
        }
        
        LoanAuto l = d.getLoanAutoDetail();
        
        detail.showInfo.setAccountId(l.getAccountId());
        detail.showInfo.setOrderNo(l.getOrderNo());
        detail.showInfo.setHolder(l.getHolder());
        detail.showInfo.setImportType(l.getImportType());
        detail.showInfo.setUpdateUrl(l.getUpdateUrl());
        detail.showInfo.setSupportSync(true);
        detail.showInfo.setSupportEdit(false);
        detail.showInfo.setBillDate(l.getBillDate());
        detail.showInfo.setRepayDate(l.getRepayDate());
        detail.showInfo.setNextBillDate(l.getNextBillDate());
        detail.showInfo.setApplyDate(l.getApplyDate());
        detail.showInfo.setCreatedTime(l.getCreatedTime());
        detail.showInfo.setCurrentNum(l.getCurrentNum());

        detail.showInfo.setStageNumString(l.getStageNum());
        detail.showInfo.setRepayCycle(l.getRepayCycle());
        detail.showInfo.setRepayCycleString(InstallmentPeriods.getPeriodNameByMonths(l.getRepayCycle()));
        detail.showInfo.setRepayStatus(l.getRepayStatus());
        
        detail.showInfo.setProductName(l.getProductName());
        detail.showInfo.setProductCode(l.getProductCode());
        detail.showInfo.setDescription(null);
        
        detail.showInfo.setRepayCardNo(l.getRepayCardNo());
        detail.showInfo.setLoanSum(l.getLoanSum());
        detail.showInfo.setShouldRepayMoney(l.getRepayAmount());
        
        if (CollectionUtils.isEmpty(l.getLoanAutoBillVos())) {
            return detail;
        }

        // The field names differ from the manual case. Current repay date, bill period and
        // required repayment map to repay date, current number and payment.
        for (LoanAutoBillVosBean bill : l.getLoanAutoBillVos()) {
            ShowDetailDataBill showBill = new ShowDetailDataBill();
            showBill.setRepayDate(bill.getCurrentRepayDate());
            showBill.setCurrentNum(bill.getBillPeriod());
            showBill.setBillStatus(bill.getBillStatus());
            showBill.setPayment(bill.getRequiredRepayment());
            detail.showBillArrayList.add(showBill);
        }
        return detail;
    }
    
    /**
     * The bill list is read from the outer object even when its account bean is null, so bills can
     * appear under an empty header.
     */
    public ShowDetailData fromLoanAccount(LoanAccount l) {
        ShowDetailData detail = new ShowDetailData();
        detail.showInfo = new ShowDetailDataInfo();
        detail.showBillArrayList = new ArrayList<>();
        if (l == null) {
            return detail;
        }
        
        LoanAccount.LoanAccountBean d = l.getLoanAccount();
        
        if (d != null) {
            detail.showInfo.setAccountId(d.getId());
            detail.showInfo.setOrderNo(d.getOrderNo());
            detail.showInfo.setHolder(d.getHolder());
            detail.showInfo.setImportType(d.getImportType());
            // Repay cycle, apply date, created time, update URL and repay card number are not set
            // here. They keep whatever ShowDetailDataInfo starts with.
            detail.showInfo.setSupportSync(true);
            detail.showInfo.setSupportEdit(false);
            detail.showInfo.setBillDate(d.getBillDate());
            detail.showInfo.setRepayDate(d.getRepayDate());
            detail.showInfo.setNextBillDate(d.getNextBillDate());
            detail.showInfo.setCurrentNum(d.getCurrentNum());
    
            detail.showInfo.setStageNumString(d.getStageNum());
            detail.showInfo.setRepayStatus(d.getRepaymentStatus());
            
            detail.showInfo.setProductName(d.getProductName());
            detail.showInfo.setProductCode(d.getProductCode());
            detail.showInfo.setDescription(null);
            
            detail.showInfo.setLoanSum(d.getLoanSum());
            detail.showInfo.setShouldRepayMoney(d.getRepayAmount());
        }

        if (CollectionUtils.isEmpty(l.getLoanBillList())) {
            return detail;
        }

        for (LoanAccount.BillsBean bill : l.getLoanBillList()) {
            ShowDetailDataBill showBill = new ShowDetailDataBill();
            showBill.setRepayDate(bill.getRepayDate());
            showBill.setCurrentNum(bill.getCurrentNum());
            // Here status comes from getStatus, not getBillStatus as in the other two conversions.
            showBill.setBillStatus(bill.getStatus());
            showBill.setPayment(bill.getPayment());
            detail.showBillArrayList.add(showBill);
        }
        return detail;
    }
}
