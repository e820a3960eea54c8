/*
 * Registers the three activity classes of this package under one "sdk-huabei-login" WaxInfo. It
 * first calls init with 3, which matches the three registerWaxDim calls. The names come from class
 * references, so they follow any rename of these activities.
 */
package com.lanrovan.android.sdkhuabeiimport.activity;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

@Keep
public class SdkHuabeiLogin_ComLanrovanAndroidSdkhuabeiimportActivity_GeneratedWaxDim extends WaxDim {
    public SdkHuabeiLogin_ComLanrovanAndroidSdkhuabeiimportActivity_GeneratedWaxDim() {
        super.init(3);
        WaxInfo info = new WaxInfo("sdk-huabei-login", "2.0.8");
        this.registerWaxDim(ShbBaseActivity.class.getName(), info);
        this.registerWaxDim(ShbImportActivity.class.getName(), info);
        this.registerWaxDim(ShbParseResultActivity.class.getName(), info);
    }
}
