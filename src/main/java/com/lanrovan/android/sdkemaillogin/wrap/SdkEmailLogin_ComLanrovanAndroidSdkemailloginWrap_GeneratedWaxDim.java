/*
 * Registers one class name, EmailRefreshCallbackProxy, under a WaxInfo labelled "sdk-email-login".
 * Before that it calls init with 1, matching the single registration that follows.
 */
package com.lanrovan.android.sdkemaillogin.wrap;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.EmailRefreshCallbackProxy;

@Keep
public class SdkEmailLogin_ComLanrovanAndroidSdkemailloginWrap_GeneratedWaxDim extends WaxDim {

    public SdkEmailLogin_ComLanrovanAndroidSdkemailloginWrap_GeneratedWaxDim() {
        super();
        super.init(1);
        WaxInfo info = new WaxInfo("sdk-email-login", "8.0.18");
        this.registerWaxDim(EmailRefreshCallbackProxy.class.getName(), info);
    }
}
