/*
 * Registers two model classes by fully qualified name with the WaxDim base, both against one
 * WaxInfo holding module name and version.
 */
package com.lanrovan.android.ccmloginregister.model;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.AuthInfo;
import unnamed.LoginType2;

@Keep
public class CreditSdkUser_ComLanrovanAndroidCcmloginregisterModel_GeneratedWaxDim extends WaxDim{
    public CreditSdkUser_ComLanrovanAndroidCcmloginregisterModel_GeneratedWaxDim() {
        // Two here pairs with the two registrations below.
        super.init(2);
        final WaxInfo info = new WaxInfo("credit-sdk-user","3.0.11");
        registerWaxDim(AuthInfo.class.getName(), info);
        registerWaxDim(LoginType2.class.getName(), info);
    }
}
