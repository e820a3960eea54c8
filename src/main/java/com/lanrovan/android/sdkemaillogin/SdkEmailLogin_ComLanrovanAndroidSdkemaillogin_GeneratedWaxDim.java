/*
 * Calls init(5) on the WaxDim base, then registers five names under one WaxInfo for
 * "sdk-email-login" 8.0.18. One name is given as a literal string. The other four come from class
 * references: the login config, the route service in EmailRefreshNeutronService, AppHost and
 * EmailLoginHelper.
 */
package com.lanrovan.android.sdkemaillogin;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.AppHost;
import unnamed.EmailLoginConfig;
import unnamed.EmailLoginHelper;

@Keep
public class SdkEmailLogin_ComLanrovanAndroidSdkemaillogin_GeneratedWaxDim extends WaxDim {

    public SdkEmailLogin_ComLanrovanAndroidSdkemaillogin_GeneratedWaxDim() {
        super.init(5);
        WaxInfo waxInfo = new WaxInfo("sdk-email-login", "8.0.18");
        registerWaxDim("unnamed.EmailLoginBridge", waxInfo);
        registerWaxDim(EmailLoginConfig.class.getName(), waxInfo);
        registerWaxDim(EmailRefreshNeutronService.class.getName(), waxInfo);
        registerWaxDim(AppHost.class.getName(), waxInfo);
        registerWaxDim(EmailLoginHelper.class.getName(), waxInfo);
    }

}
