/*
 * Registers the six result classes of this package with WaxDim under one shared module name and
 * version, keyed by fully qualified class name.
 */
package com.lanrovan.sdk.ebanklogin.protocol.result.bank;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

@Keep
public class SdkEbankLogin_ComLanrovanSdkEbankloginProtocolResultBank_GeneratedWaxDim extends WaxDim {
    public SdkEbankLogin_ComLanrovanSdkEbankloginProtocolResultBank_GeneratedWaxDim() {
        // The 6 passed to init equals the number of registerWaxDim calls that follow, so keep the
        // two in step when adding a class.
        super.init(6);
        WaxInfo waxInfo = new WaxInfo("sdk-ebank-login", "6.1.8");
        registerWaxDim(BAABankBaseResult.class.getName(), waxInfo);
        registerWaxDim(BAABankListResult.class.getName(), waxInfo);
        registerWaxDim(BAAEntryListResult.class.getName(), waxInfo);
        registerWaxDim(BAAImportProgressResult.class.getName(), waxInfo);
        registerWaxDim(BAALoginStatusResult.class.getName(), waxInfo);
        registerWaxDim(BAAPublicKeyResult.class.getName(), waxInfo);
    }
}
