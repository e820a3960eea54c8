/*
 * Registers RefreshCloseJsHandler under one WaxInfo for sdk-loan-login. The count of 1 passed to
 * init equals the single registerWaxDim call below.
 */
package com.lanrovan.android.sdkloanlogin.jsbridge;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.RefreshCloseJsHandler;

@Keep
public class SdkLoanLogin_ComLanrovanAndroidSdkloanloginJsbridge_GeneratedWaxDim extends WaxDim
{
  public SdkLoanLogin_ComLanrovanAndroidSdkloanloginJsbridge_GeneratedWaxDim()
  {
    super.init(1);
    WaxInfo waxInfo=new WaxInfo("sdk-loan-login", "3.0.0");
    registerWaxDim(RefreshCloseJsHandler.class.getName(), waxInfo);
  }
}
