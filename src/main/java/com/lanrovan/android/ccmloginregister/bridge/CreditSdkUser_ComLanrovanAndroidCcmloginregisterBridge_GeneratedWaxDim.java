/*
 * Registers two bridge-side classes by fully qualified name with the WaxDim base, both sharing one
 * WaxInfo of module name and version.
 */
package com.lanrovan.android.ccmloginregister.bridge;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.BridgeHolder;

@Keep
public class CreditSdkUser_ComLanrovanAndroidCcmloginregisterBridge_GeneratedWaxDim extends WaxDim{
    public CreditSdkUser_ComLanrovanAndroidCcmloginregisterBridge_GeneratedWaxDim() {
        // Matches the two registerWaxDim calls that follow.
        super.init(2);
        final WaxInfo info = new WaxInfo("credit-sdk-user","3.0.11");
        registerWaxDim(CcmLoginBridge.class.getName(), info);
        registerWaxDim(BridgeHolder.class.getName(), info);
    }
}
