/*
 * Registers the three page classes, SllEditLoanActivity, SllLoanListActivity and
 * SllLoanListFragment, with one shared sdk-loan-login WaxInfo. init receives 3, one per
 * registerWaxDim call.
 */
package com.lanrovan.android.sdkloanlogin.page;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

@Keep
public class SdkLoanLogin_ComLanrovanAndroidSdkloanloginPage_GeneratedWaxDim extends WaxDim
{
  public SdkLoanLogin_ComLanrovanAndroidSdkloanloginPage_GeneratedWaxDim()
  {
    super.init(3);
    WaxInfo waxInfo=new WaxInfo("sdk-loan-login", "3.0.0");
    registerWaxDim(SllEditLoanActivity.class.getName(), waxInfo);
    registerWaxDim(SllLoanListActivity.class.getName(), waxInfo);
    registerWaxDim(SllLoanListFragment.class.getName(), waxInfo);
  }
}
