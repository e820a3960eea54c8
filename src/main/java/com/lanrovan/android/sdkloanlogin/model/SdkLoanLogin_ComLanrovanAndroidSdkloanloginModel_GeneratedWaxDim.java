/*
 * Registers ManualLoanModel and then LoanGroupFetcher, both sharing one WaxInfo for
 * sdk-loan-login. init is given 2, equal to the number of registrations below.
 */
package com.lanrovan.android.sdkloanlogin.model;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.LoanGroupFetcher;
import unnamed.ManualLoanModel;

@Keep
public class SdkLoanLogin_ComLanrovanAndroidSdkloanloginModel_GeneratedWaxDim extends WaxDim
{
  public SdkLoanLogin_ComLanrovanAndroidSdkloanloginModel_GeneratedWaxDim()
  {
    super.init(2);
    WaxInfo waxInfo=new WaxInfo("sdk-loan-login", "3.0.0");
    registerWaxDim(ManualLoanModel.class.getName(), waxInfo);
    registerWaxDim(LoanGroupFetcher.class.getName(), waxInfo);
  }
}
