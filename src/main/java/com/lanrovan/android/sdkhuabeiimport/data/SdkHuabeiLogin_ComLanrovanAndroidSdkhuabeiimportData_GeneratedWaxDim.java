/*
 * Registers four classes with the inherited WaxDim registry by their fully qualified names, all
 * paired with one shared WaxInfo; init receives 4 first, which matches the number of
 * registerWaxDim calls that follow.
 */
package com.lanrovan.android.sdkhuabeiimport.data;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.JsonText;

@Keep
public class SdkHuabeiLogin_ComLanrovanAndroidSdkhuabeiimportData_GeneratedWaxDim extends WaxDim {
    public SdkHuabeiLogin_ComLanrovanAndroidSdkhuabeiimportData_GeneratedWaxDim() {
        super.init(4);
        WaxInfo info = new WaxInfo("sdk-huabei-login","2.0.8");
        registerWaxDim(ShbBannerInfo.class.getName(), info);
        registerWaxDim(ShbBannerList.class.getName(), info);
        registerWaxDim(ShbBilltatus.class.getName(), info);
        registerWaxDim(JsonText.class.getName(), info);
    }
}
