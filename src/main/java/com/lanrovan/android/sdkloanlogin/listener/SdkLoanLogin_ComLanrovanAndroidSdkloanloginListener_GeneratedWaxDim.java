/*
 * Registers SllChooseLoanListener, SllListener and SllListenerHolder, all sharing one WaxInfo for
 * sdk-loan-login. The count of 3 given to init equals the three registrations that follow.
 */
package com.lanrovan.android.sdkloanlogin.listener;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.SllListenerHolder;

@Keep
public class SdkLoanLogin_ComLanrovanAndroidSdkloanloginListener_GeneratedWaxDim extends WaxDim
{
  public SdkLoanLogin_ComLanrovanAndroidSdkloanloginListener_GeneratedWaxDim()
  {
    super.init(3);
    WaxInfo waxInfo=new WaxInfo("sdk-loan-login", "3.0.0");
    registerWaxDim(SllChooseLoanListener.class.getName(), waxInfo);
    registerWaxDim(SllListener.class.getName(), waxInfo);
    registerWaxDim(SllListenerHolder.class.getName(), waxInfo);
  }
}
