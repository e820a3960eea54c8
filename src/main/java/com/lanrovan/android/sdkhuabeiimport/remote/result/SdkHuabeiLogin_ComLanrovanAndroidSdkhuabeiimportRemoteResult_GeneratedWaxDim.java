/*
 * Calls init(1) and registers the one result model class of this package, by its fully qualified
 * name, with a WaxInfo carrying the module label and version.
 */
package com.lanrovan.android.sdkhuabeiimport.remote.result;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.EmptyJsonModel;

@Keep
public class SdkHuabeiLogin_ComLanrovanAndroidSdkhuabeiimportRemoteResult_GeneratedWaxDim extends WaxDim {
    public SdkHuabeiLogin_ComLanrovanAndroidSdkhuabeiimportRemoteResult_GeneratedWaxDim() {
        super.init(1);
        WaxInfo info = new WaxInfo("sdk-huabei-login","2.0.8");
        registerWaxDim(EmptyJsonModel.class.getName(), info);
    }
}
