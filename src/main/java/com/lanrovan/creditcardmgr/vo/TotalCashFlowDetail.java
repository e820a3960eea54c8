/*
 * Pairs one MonthBalanceOfPayment with a list of CashFlowDetail entries. Neither field has a
 * default, so both getters return null until their setters run. The list is stored as the given
 * reference.
 */
package com.lanrovan.creditcardmgr.vo;

import java.util.List;

public class TotalCashFlowDetail {
    private MonthBalanceOfPayment allCashflowClassification;
    private List<CashFlowDetail> cashFlowDetails;

    public MonthBalanceOfPayment getAllCashflowClassification() {
        return allCashflowClassification;
    }

    public void setAllCashflowClassification(MonthBalanceOfPayment allCashflowClassification) {
        this.allCashflowClassification = allCashflowClassification;
    }

    public List<CashFlowDetail> getCashFlowDetails() {
        return cashFlowDetails;
    }

    public void setCashFlowDetails(List<CashFlowDetail> cashFlowDetails) {
        this.cashFlowDetails = cashFlowDetails;
    }
}
