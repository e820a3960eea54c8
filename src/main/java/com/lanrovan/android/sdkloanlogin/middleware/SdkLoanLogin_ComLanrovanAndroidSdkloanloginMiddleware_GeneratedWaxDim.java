/*
 * Registers LoanInputAgainInterceptor with a WaxInfo naming sdk-loan-login. init receives 1, the
 * number of registerWaxDim calls in this constructor.
 */
package com.lanrovan.android.sdkloanlogin.middleware;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.LoanInputAgainInterceptor;

@Keep
public class SdkLoanLogin_ComLanrovanAndroidSdkloanloginMiddleware_GeneratedWaxDim extends WaxDim
{
  public SdkLoanLogin_ComLanrovanAndroidSdkloanloginMiddleware_GeneratedWaxDim()
  {
    super.init(1);
    WaxInfo waxInfo=new WaxInfo("sdk-loan-login", "3.0.0");
    registerWaxDim(LoanInputAgainInterceptor.class.getName(), waxInfo);
  }
}
