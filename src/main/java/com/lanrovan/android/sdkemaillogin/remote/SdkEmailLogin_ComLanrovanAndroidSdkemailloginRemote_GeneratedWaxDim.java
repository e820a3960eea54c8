/*
 * Registers the five remote-layer classes with WaxDim by class name: request parameters, request
 * base types, the remote API and a response parser. All five share one module WaxInfo.
 */
package com.lanrovan.android.sdkemaillogin.remote;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.BaseJsonRequest;
import unnamed.BaseRequestParams;
import unnamed.EmailRemoteApi;
import unnamed.JsonResponseRequest;
import unnamed.ResponseParser2;

@Keep
public class SdkEmailLogin_ComLanrovanAndroidSdkemailloginRemote_GeneratedWaxDim extends WaxDim {

    public SdkEmailLogin_ComLanrovanAndroidSdkemailloginRemote_GeneratedWaxDim() {
        // The 5 passed here equals the five registerWaxDim calls below.
        super.init(5);
        WaxInfo waxInfo = new WaxInfo("sdk-email-login", "8.0.18");
        // EmailRemoteApi, registered here, is the API that ErBoundEmailService calls to fetch
        // bound and support email lists.
        this.registerWaxDim(BaseRequestParams.class.getName(), waxInfo);
        this.registerWaxDim(JsonResponseRequest.class.getName(), waxInfo);
        this.registerWaxDim(EmailRemoteApi.class.getName(), waxInfo);
        this.registerWaxDim(BaseJsonRequest.class.getName(), waxInfo);
        this.registerWaxDim(ResponseParser2.class.getName(), waxInfo);
    }
}
