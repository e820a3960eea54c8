/*
 * Registers two classes by fully qualified name with the WaxDim base, each against the same
 * WaxInfo built from a module name and version string.
 */
package com.lanrovan.android.ccmloginregister.activity.model;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.AccountApi;
import unnamed.EventTracker;

@Keep
public class CreditSdkUser_ComLanrovanAndroidCcmloginregisterActivityModel_GeneratedWaxDim extends WaxDim{
    public CreditSdkUser_ComLanrovanAndroidCcmloginregisterActivityModel_GeneratedWaxDim() {
        // The size passed here equals the two registrations that follow.
        super.init(2);
        final WaxInfo info = new WaxInfo("credit-sdk-user","3.0.11");
        registerWaxDim(EventTracker.class.getName(), info);
        registerWaxDim(AccountApi.class.getName(), info);
    }
}
