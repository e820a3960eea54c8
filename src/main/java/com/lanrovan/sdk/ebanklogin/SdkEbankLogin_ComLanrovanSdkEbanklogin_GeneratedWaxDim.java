/*
 * Registers this module's classes with the WaxDim base. The constructor sizes the base for eight
 * entries, builds one WaxInfo naming the module and its version, and registers eight class names
 * that all share that WaxInfo instance.
 */
package com.lanrovan.sdk.ebanklogin;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.CreditApiClient2;
import unnamed.ExecutorCallbackHolder;
import unnamed.SdkCore;
import unnamed.LifecycleProvider;
import unnamed.SessionHandlerDelegate;
import unnamed.SessionHandler;

@Keep
public class SdkEbankLogin_ComLanrovanSdkEbanklogin_GeneratedWaxDim extends WaxDim {
    public SdkEbankLogin_ComLanrovanSdkEbanklogin_GeneratedWaxDim() {
        // The 8 passed to init matches the eight registerWaxDim calls below.
        super.init(8);
        WaxInfo info = new WaxInfo("sdk-ebank-login","6.1.8");
        registerWaxDim(CreditApiClient2.class.getName(),info);
        registerWaxDim(BAANeutron.class.getName(),info);
        registerWaxDim(ExecutorCallbackHolder.class.getName(),info);
        registerWaxDim(SdkCore.class.getName(),info);
        registerWaxDim(LifecycleProvider.class.getName(),info);
        registerWaxDim(SessionHandlerDelegate.class.getName(),info);
        registerWaxDim(BAAShowSuccessImp.class.getName(),info);
        registerWaxDim(SessionHandler.class.getName(),info);
    }
}
