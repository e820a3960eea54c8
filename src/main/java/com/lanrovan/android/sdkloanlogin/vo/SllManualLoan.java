package com.lanrovan.android.sdkloanlogin.vo;

import android.support.annotation.Keep;

import java.util.ArrayList;

import unnamed.JsonModel;
import unnamed.lj;

@Keep
public class SllManualLoan implements JsonModel<SllManualLoan> {

    /**
     * The getters use other names than these fields. Only reflection assigns the fields, so keep
     * their names as they are.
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
        lj parser = new lj();
        return parser.a(json, SllManualLoan.class);
    }

}
