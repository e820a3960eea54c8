/*
 * Registers four class names under one shared WaxInfo built from the "sdk-email-login" label and
 * its version string. The constructor first calls init with 4, which matches the number of
 * registerWaxDim calls that follow. Three of the names come from imported class references. The
 * fourth, "unnamed.EmailLoginService", is written as a string literal.
 */
package com.lanrovan.android.sdkemaillogin.warehouse;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.EmailImportManager;
import unnamed.ImportStateStore;
import unnamed.WebEmailLoginSession;

@Keep
public class SdkEmailLogin_ComLanrovanAndroidSdkemailloginWarehouse_GeneratedWaxDim extends WaxDim {
    public SdkEmailLogin_ComLanrovanAndroidSdkemailloginWarehouse_GeneratedWaxDim() {
        super.init(4);
        WaxInfo info = new WaxInfo("sdk-email-login", "8.0.18");
        this.registerWaxDim(WebEmailLoginSession.class.getName(), info);
        // This name is a literal rather than a getName() call, so renaming or moving that class
        // will not update it.
        this.registerWaxDim("unnamed.EmailLoginService", info);
        this.registerWaxDim(EmailImportManager.class.getName(), info);
        this.registerWaxDim(ImportStateStore.class.getName(), info);
    }
}
