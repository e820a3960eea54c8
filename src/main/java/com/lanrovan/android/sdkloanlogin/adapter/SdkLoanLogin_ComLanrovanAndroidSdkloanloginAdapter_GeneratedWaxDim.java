/*
 * Registers the LoanListAdapter class name with the WaxDim base under module sdk-loan-login,
 * version 3.0.0; init is given 1, the count of registrations that follow.
 */
package com.lanrovan.android.sdkloanlogin.adapter;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.LoanListAdapter;

@Keep
public class SdkLoanLogin_ComLanrovanAndroidSdkloanloginAdapter_GeneratedWaxDim extends WaxDim {
    public SdkLoanLogin_ComLanrovanAndroidSdkloanloginAdapter_GeneratedWaxDim() {
        super.init(1);
        WaxInfo i = new WaxInfo("sdk-loan-login", "3.0.0");
        registerWaxDim(LoanListAdapter.class.getName(), i);
    }
}
