/*
 * Registers the single request manager class by name with the WaxDim base, after init(1), paired
 * with a WaxInfo built from the module label and version string.
 */
package com.lanrovan.android.sdkhuabeiimport.remote;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.HuabeiRequestManager;

@Keep
public class SdkHuabeiLogin_ComLanrovanAndroidSdkhuabeiimportRemote_GeneratedWaxDim extends WaxDim {
    public SdkHuabeiLogin_ComLanrovanAndroidSdkhuabeiimportRemote_GeneratedWaxDim() {
        super.init(1);
        WaxInfo info = new WaxInfo("sdk-huabei-login","2.0.8");
        registerWaxDim(HuabeiRequestManager.class.getName(), info);
    }
}
