/*
 * Registers two names under one sdk-loan-login WaxInfo, matching the count of 2 given to init.
 */
package com.lanrovan.android.sdkloanlogin.mode;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.NumericConstants;

@Keep
public class SdkLoanLogin_ComLanrovanAndroidSdkloanloginMode_GeneratedWaxDim extends WaxDim
{
  public SdkLoanLogin_ComLanrovanAndroidSdkloanloginMode_GeneratedWaxDim()
  {
    super.init(2);
    WaxInfo waxInfo=new WaxInfo("sdk-loan-login", "3.0.0");
    // This name is a string literal, so unlike the NumericConstants entry it is not checked
    // against a class at compile time.
    registerWaxDim("unnamed.LoanMode", waxInfo);
    registerWaxDim(NumericConstants.class.getName(), waxInfo);
  }
}
