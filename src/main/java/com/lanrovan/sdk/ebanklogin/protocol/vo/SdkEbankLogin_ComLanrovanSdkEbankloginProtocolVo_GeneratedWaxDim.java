/*
 * Registers BAABroker and BAALoginVerification with WaxDim by class name under one shared WaxInfo,
 * and init gets 2 to match those two registrations.
 */
package com.lanrovan.sdk.ebanklogin.protocol.vo;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

@Keep
public class SdkEbankLogin_ComLanrovanSdkEbankloginProtocolVo_GeneratedWaxDim extends WaxDim {
    public SdkEbankLogin_ComLanrovanSdkEbankloginProtocolVo_GeneratedWaxDim() {
        super.init(2);
        WaxInfo waxInfo = new WaxInfo("sdk-ebank-login", "6.1.8");
        registerWaxDim(BAABroker.class.getName(), waxInfo);
        registerWaxDim(BAALoginVerification.class.getName(), waxInfo);
    }
}
