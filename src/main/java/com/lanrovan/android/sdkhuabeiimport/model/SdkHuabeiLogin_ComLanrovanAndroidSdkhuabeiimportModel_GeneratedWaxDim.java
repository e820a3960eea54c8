/*
 * Calls init(2), then registers the API client and verify-code requester classes by their
 * getName() strings, pairing each with a single shared WaxInfo built from the module label and
 * version.
 */
package com.lanrovan.android.sdkhuabeiimport.model;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.ShbApiClient;
import unnamed.VerifyCodeRequester;

@Keep
public class SdkHuabeiLogin_ComLanrovanAndroidSdkhuabeiimportModel_GeneratedWaxDim extends WaxDim {
    public SdkHuabeiLogin_ComLanrovanAndroidSdkhuabeiimportModel_GeneratedWaxDim() {
        super.init(2);
        WaxInfo info = new WaxInfo("sdk-huabei-login","2.0.8");
        registerWaxDim(ShbApiClient.class.getName(), info);
        registerWaxDim(VerifyCodeRequester.class.getName(), info);
    }
}
