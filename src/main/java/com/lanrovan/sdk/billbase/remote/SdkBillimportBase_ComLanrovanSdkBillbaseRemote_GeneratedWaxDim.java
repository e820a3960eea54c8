/*
 * Registers the class names of five remote-layer types, from CreditApiClient through
 * ResponseStatus3, with the WaxDim base class, all sharing one WaxInfo built from the module name
 * and version strings.
 */
package com.lanrovan.sdk.billbase.remote;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.CreditApiClient;
import unnamed.JsonDeserializable;
import unnamed.ParsedResponse;
import unnamed.ResponseStatus3;
import unnamed.SelfTyped;

@Keep
public class SdkBillimportBase_ComLanrovanSdkBillbaseRemote_GeneratedWaxDim extends WaxDim {

    public SdkBillimportBase_ComLanrovanSdkBillbaseRemote_GeneratedWaxDim() {
        // 5 matches the five registerWaxDim calls that follow; the count and the calls change
        // together.
        super.init(5);
        WaxInfo info = new WaxInfo("sdk-billimport-base", "2.2.10");
        registerWaxDim(CreditApiClient.class.getName(), info);
        registerWaxDim(SelfTyped.class.getName(), info);
        registerWaxDim(ParsedResponse.class.getName(), info);
        registerWaxDim(JsonDeserializable.class.getName(), info);
        registerWaxDim(ResponseStatus3.class.getName(), info);
    }
}
