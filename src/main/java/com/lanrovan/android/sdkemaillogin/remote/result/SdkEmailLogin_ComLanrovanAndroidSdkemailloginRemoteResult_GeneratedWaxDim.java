/*
 * Registers the two remote-result types, a JSON-parsable type and a response status, with WaxDim
 * under the module WaxInfo.
 */
package com.lanrovan.android.sdkemaillogin.remote.result;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.JsonParsable;
import unnamed.ResponseStatus2;

@Keep
public class SdkEmailLogin_ComLanrovanAndroidSdkemailloginRemoteResult_GeneratedWaxDim extends WaxDim {

    public SdkEmailLogin_ComLanrovanAndroidSdkemailloginRemoteResult_GeneratedWaxDim() {
        // The 2 passed here equals the two registrations below.
        super.init(2);
        WaxInfo waxInfo = new WaxInfo("sdk-email-login", "8.0.18");
        this.registerWaxDim(JsonParsable.class.getName(), waxInfo);
        this.registerWaxDim(ResponseStatus2.class.getName(), waxInfo);
    }
}
