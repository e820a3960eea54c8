package com.lanrovan.creditcardmgr.vo;

/**
 * The month's cash flows summed by class (allCashflowClassification of a total cash-flow detail).
 */
public class MonthBalanceOfPayment {
}
