/*
 * Registers BAABankEncryptInfo alone with WaxDim. Init gets 1, and the WaxInfo is built inline
 * because no other class here shares it.
 */
package com.lanrovan.sdk.ebanklogin.protocol.vo.bank;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

@Keep
public class SdkEbankLogin_ComLanrovanSdkEbankloginProtocolVoBank_GeneratedWaxDim extends WaxDim {
    public SdkEbankLogin_ComLanrovanSdkEbankloginProtocolVoBank_GeneratedWaxDim() {
        super.init(1);
        registerWaxDim(BAABankEncryptInfo.class.getName(), new WaxInfo("sdk-ebank-login", "6.1.8"));
    }
}
