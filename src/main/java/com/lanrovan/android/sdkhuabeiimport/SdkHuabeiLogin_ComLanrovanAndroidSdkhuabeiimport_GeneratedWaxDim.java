/*
 * Registers two names under a shared "sdk-huabei-login" WaxInfo after calling init with 2, which
 * matches the two registrations. One name is given as the literal "unnamed.HuabeiImportApi" and
 * the other comes from the HuabeiNavigator class reference.
 */
package com.lanrovan.android.sdkhuabeiimport;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.HuabeiNavigator;

@Keep
public class SdkHuabeiLogin_ComLanrovanAndroidSdkhuabeiimport_GeneratedWaxDim extends WaxDim {
    public SdkHuabeiLogin_ComLanrovanAndroidSdkhuabeiimport_GeneratedWaxDim() {
        super.init(2);
        WaxInfo info = new WaxInfo("sdk-huabei-login", "2.0.8");
        this.registerWaxDim("unnamed.HuabeiImportApi", info);
        this.registerWaxDim(HuabeiNavigator.class.getName(), info);
    }
}
