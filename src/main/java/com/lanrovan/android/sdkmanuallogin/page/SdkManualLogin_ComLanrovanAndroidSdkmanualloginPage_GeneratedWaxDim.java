/*
 * Registers three page classes with WaxDim under the shared module WaxInfo, as sized by init(3):
 * the bank-choosing activity, its fragment and the card detail activity.
 */
package com.lanrovan.android.sdkmanuallogin.page;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

@Keep
public class SdkManualLogin_ComLanrovanAndroidSdkmanualloginPage_GeneratedWaxDim extends WaxDim {

public SdkManualLogin_ComLanrovanAndroidSdkmanualloginPage_GeneratedWaxDim() {
super.init(3);
WaxInfo waxInfo= new WaxInfo("sdk-manual-login","4.0.2");
registerWaxDim(SmlChooseJustBankActivity.class.getName(),waxInfo);
registerWaxDim(SmlChooseJustBankFragment.class.getName(),waxInfo);
registerWaxDim(SmlManualCardDetailActivity.class.getName(),waxInfo);
}
}
