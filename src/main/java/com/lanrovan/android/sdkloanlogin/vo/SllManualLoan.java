/*
 * Parses a manual loan response through Gson into one SllManualLoanDetail and a list of
 * SllManualLoanBill entries.
 */
package com.lanrovan.android.sdkloanlogin.vo;

import android.support.annotation.Keep;

import java.util.ArrayList;

import unnamed.JsonModel;
import com.google.gson.Gson;

@Keep
public class SllManualLoan implements JsonModel<SllManualLoan> {

    /**
     * Gson maps the JSON keys loanAccount and loanBillList, not the getter names getLoanDetail and
     * getLoanBill.
     */
    private SllManualLoanDetail loanAccount;

    private ArrayList<SllManualLoanBill> loanBillList;

    public SllManualLoanDetail getLoanDetail() {
        return loanAccount;
    }

    public ArrayList<SllManualLoanBill> getLoanBill() {
        return loanBillList;
    }

    @Override
    public SllManualLoan fromJson(String json) {
        Gson parser = new Gson();
        return parser.fromJson(json, SllManualLoan.class);
    }

}
