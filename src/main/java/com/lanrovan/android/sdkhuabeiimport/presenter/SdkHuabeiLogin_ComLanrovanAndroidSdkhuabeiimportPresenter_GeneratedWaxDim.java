/*
 * Registers three presenter-side classes with the WaxDim base under one shared WaxInfo, after
 * init(3); two names come from class literals and one is spelled out as a string.
 */
package com.lanrovan.android.sdkhuabeiimport.presenter;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.BillStatusPoller;
import unnamed.VerifyCodeRequesterProxy;

@Keep
public class SdkHuabeiLogin_ComLanrovanAndroidSdkhuabeiimportPresenter_GeneratedWaxDim extends WaxDim {
    public SdkHuabeiLogin_ComLanrovanAndroidSdkhuabeiimportPresenter_GeneratedWaxDim() {
        super.init(3);
        WaxInfo info = new WaxInfo("sdk-huabei-login","2.0.8");
        registerWaxDim(BillStatusPoller.class.getName(), info);
        registerWaxDim(VerifyCodeRequesterProxy.class.getName(), info);
        // As a string literal, this name is not checked by the compiler and will not follow a
        // rename or move of the class.
        registerWaxDim("unnamed.ShbResultPresenter", info);
    }
}
