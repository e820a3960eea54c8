/*
 * Registers two classes by fully qualified name with the WaxDim base, both against one shared
 * WaxInfo of module name and version.
 */
package com.lanrovan.android.ccmloginregister.remote;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.IdCardVerifier;

@Keep
public class CreditSdkUser_ComLanrovanAndroidCcmloginregisterRemote_GeneratedWaxDim extends WaxDim{
    public CreditSdkUser_ComLanrovanAndroidCcmloginregisterRemote_GeneratedWaxDim() {
        // The count matches the two registrations that follow.
        super.init(2);
        final WaxInfo info = new WaxInfo("credit-sdk-user","3.0.11");
        registerWaxDim(CcmJsonBoolean.class.getName(), info);
        registerWaxDim(IdCardVerifier.class.getName(), info);
    }
}
