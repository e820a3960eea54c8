/*
 * Registers two view types by fully qualified name with the WaxDim base, both against the same
 * WaxInfo of module name and version.
 */
package com.lanrovan.android.ccmloginregister.activity.view;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.AuthView;
import unnamed.LoginView;

@Keep
public class CreditSdkUser_ComLanrovanAndroidCcmloginregisterActivityView_GeneratedWaxDim extends WaxDim{
    public CreditSdkUser_ComLanrovanAndroidCcmloginregisterActivityView_GeneratedWaxDim() {
        // The count here equals the two registrations below.
        super.init(2);
        final WaxInfo info = new WaxInfo("credit-sdk-user","3.0.11");
        registerWaxDim(AuthView.class.getName(), info);
        registerWaxDim(LoginView.class.getName(), info);
    }
}
