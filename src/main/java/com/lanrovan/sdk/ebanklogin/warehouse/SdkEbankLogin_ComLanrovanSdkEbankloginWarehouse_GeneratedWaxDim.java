/*
 * Registers the class name of BankStatusCache with the WaxDim base, paired with a WaxInfo built
 * from a module name and a version string, after first calling the base init with 1.
 */
package com.lanrovan.sdk.ebanklogin.warehouse;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.BankStatusCache;

@Keep
public class SdkEbankLogin_ComLanrovanSdkEbankloginWarehouse_GeneratedWaxDim extends WaxDim {
    public SdkEbankLogin_ComLanrovanSdkEbankloginWarehouse_GeneratedWaxDim() {
        super.init(1);
        WaxInfo waxInfo = new WaxInfo("sdk-ebank-login", "6.1.8");
        registerWaxDim(BankStatusCache.class.getName(), waxInfo);
    }
}
