/*
 * Registers ErBoundEmailService by class name with WaxDim under the module's shared WaxInfo.
 */
package com.lanrovan.android.sdkemaillogin.service;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

@Keep
public class SdkEmailLogin_ComLanrovanAndroidSdkemailloginService_GeneratedWaxDim extends WaxDim {

    public SdkEmailLogin_ComLanrovanAndroidSdkemailloginService_GeneratedWaxDim() {
        // The 1 passed here equals the single registration below.
        super.init(1);
        WaxInfo waxInfo = new WaxInfo("sdk-email-login", "8.0.18");
        this.registerWaxDim(ErBoundEmailService.class.getName(), waxInfo);
    }
}
