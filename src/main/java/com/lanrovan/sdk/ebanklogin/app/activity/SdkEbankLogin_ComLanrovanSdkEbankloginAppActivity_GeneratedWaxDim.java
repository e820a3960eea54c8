/*
 * Registers the class names of the eight activities in this package with the WaxDim base, all
 * sharing one WaxInfo built from the module name and version string.
 */
package com.lanrovan.sdk.ebanklogin.app.activity;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

@Keep
public class SdkEbankLogin_ComLanrovanSdkEbankloginAppActivity_GeneratedWaxDim extends WaxDim {
   public SdkEbankLogin_ComLanrovanSdkEbankloginAppActivity_GeneratedWaxDim() {
       // The 8 passed to init matches the eight registerWaxDim calls that follow.
       super.init(8);
       WaxInfo waxInfo = new WaxInfo("sdk-ebank-login", "6.1.8");
       registerWaxDim(BAAAccountsMgrActivity.class.getName(), waxInfo);
       registerWaxDim(BBBaseImportActivity.class.getName(), waxInfo);
       registerWaxDim(BankParseActivity.class.getName(), waxInfo);
       registerWaxDim(NbkLoginActivity.class.getName(), waxInfo);
       registerWaxDim(NbkLoginTrackActivity.class.getName(), waxInfo);
       registerWaxDim(NbkNameExplainActivity.class.getName(), waxInfo);
       registerWaxDim(SelectBindAccountActivity.class.getName(), waxInfo);
       registerWaxDim(SelectBindAccountActivityNew.class.getName(), waxInfo);
   }
}
