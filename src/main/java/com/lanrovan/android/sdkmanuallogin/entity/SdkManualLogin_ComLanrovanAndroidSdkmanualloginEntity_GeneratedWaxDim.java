/*
 * Registers this module's six entity class names with WaxDim under one shared module WaxInfo,
 * matching init(6).
 */
package com.lanrovan.android.sdkmanuallogin.entity;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;


@Keep
public class SdkManualLogin_ComLanrovanAndroidSdkmanualloginEntity_GeneratedWaxDim extends WaxDim {

public SdkManualLogin_ComLanrovanAndroidSdkmanualloginEntity_GeneratedWaxDim() {
super.init(6);
WaxInfo waxInfo= new WaxInfo("sdk-manual-login","4.0.2");
registerWaxDim(SmlChooseBankListsEntity.class.getName(),waxInfo);
registerWaxDim(SmlChooseBanks.class.getName(),waxInfo);
registerWaxDim(SmlJsonBoolean.class.getName(),waxInfo);
registerWaxDim(SmlJsonString.class.getName(),waxInfo);
registerWaxDim(SmlModifyData.class.getName(),waxInfo);
// This name is given as a string literal rather than a class reference, so this file needs no
// import for it.
registerWaxDim("unnamed.SmlBankEntity",waxInfo);
}
}
