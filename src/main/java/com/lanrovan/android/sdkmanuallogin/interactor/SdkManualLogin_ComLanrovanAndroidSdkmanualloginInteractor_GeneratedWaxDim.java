/*
 * Registers two interactor class names, ChooseBankListsDataSource and BaseListLoader, with WaxDim
 * under this module's shared WaxInfo, matching init(2).
 */
package com.lanrovan.android.sdkmanuallogin.interactor;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.BaseListLoader;
import unnamed.ChooseBankListsDataSource;

@Keep
public class SdkManualLogin_ComLanrovanAndroidSdkmanualloginInteractor_GeneratedWaxDim extends WaxDim {

public SdkManualLogin_ComLanrovanAndroidSdkmanualloginInteractor_GeneratedWaxDim() {
super.init(2);
WaxInfo waxInfo= new WaxInfo("sdk-manual-login","4.0.2");
registerWaxDim(ChooseBankListsDataSource.class.getName(),waxInfo);
registerWaxDim(BaseListLoader.class.getName(),waxInfo);
}
}
